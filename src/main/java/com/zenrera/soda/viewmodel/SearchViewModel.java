package com.zenrera.soda.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.zenrera.soda.api.soda.ApiClient;
import com.zenrera.soda.api.soda.RequestError;
import com.zenrera.soda.data.model.module.ModuleConstants;
import com.zenrera.soda.data.model.search.SearchManager;
import com.zenrera.soda.data.model.search.SearchResult;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Backs the search screen. The LiveData holders are created lazily by their getters, and callbacks
 * skip posting to any holder that has not been requested yet.
 */
public class SearchViewModel extends AndroidViewModel {

    private MutableLiveData<SearchResultsData> searchResult;
    private MutableLiveData<Boolean> dataLoaded;
    private MutableLiveData<String> errorMutableLiveData;
    private SearchManager searchManager;
    private boolean clearData;

    public SearchViewModel(@NonNull Application application) {
        super(application);
        this.clearData = false;
    }

    /**
     * A clear requested earlier through clearData is applied here, dropping the old LiveData
     * holders before a new SearchManager is built. Observers of the dropped holders get nothing
     * more.
     */
    public void initialize(ModuleConstants moduleConstants) {
        if (clearData) {
            searchResult = null;
            errorMutableLiveData = null;
            dataLoaded = null;
            clearData = false;
        }
        // The load callback calls dataLoaded directly, with no null check, so getDataLoaded must
        // be called before loading completes.
        searchManager = new SearchManager(getApplication().getApplicationContext(), moduleConstants, () -> dataLoaded.postValue(true), error -> {
            Timber.e(error, "Search - Initialization failed");
            if (errorMutableLiveData != null)
                errorMutableLiveData.postValue(error.getMessage());
        });
    }

    /**
     * Requires initialize to have run first, since searchManager is only set there.
     */
    public void search(String searchText, String databaseName, String moduleId) {
        searchManager.search(getApplication().getApplicationContext(), searchText, databaseName, moduleId, new SearchManager.OnSearchCompletedListener() {
            @Override
            public void onSearchResults(List<SearchResult> results, ResultType type) {
                if (searchResult != null) {
                    // Results come from background threads, hence postValue. Results of any type
                    // other than FINAL are marked as partial.
                    searchResult.postValue(new SearchResultsData(results, type == ResultType.FINAL));
                }
            }

            @Override
            public void onRequestFailure(ApiClient.RequestListener.APIRequestType requestType, RequestError error) {
                Timber.e("Search - Search request failed: %s", error.getMessage());
                if (errorMutableLiveData != null)
                    errorMutableLiveData.postValue(error.getMessage());
            }
        });
    }

    public MutableLiveData<SearchResultsData> getSearchResult() {
        if (searchResult == null)
            searchResult = new MutableLiveData<>();
        return searchResult;
    }

    public MutableLiveData<Boolean> getDataLoaded() {
        if (dataLoaded == null)
            dataLoaded = new MutableLiveData<>();
        return dataLoaded;
    }

    /**
     * When the holder already exists, it is reset to an empty string so a new observer does not
     * see the previous error again. setValue requires the main thread.
     */
    public MutableLiveData<String> getErrorMutableLiveData() {
        if (errorMutableLiveData == null)
            errorMutableLiveData = new MutableLiveData<>();
        else
            errorMutableLiveData.setValue("");
        return errorMutableLiveData;
    }

    public void clearSearchResult() {
        searchManager.clearSearchString();
        if (searchResult != null) {
            // This pushes an empty, final result, so observers treat the search as finished with
            // nothing found.
            searchResult.setValue(new SearchResultsData(new ArrayList<>(), true));
        }
    }

    /**
     * This only marks the holders for disposal, and they are discarded on the next initialize
     * call.
     */
    public void clearData() {
        searchManager.clearSearchString();
        clearData = true;
    }

    public class SearchResultsData {
        private List<SearchResult> results;
        private boolean finalResult;
        private int numberOfResults;

        public SearchResultsData(List<SearchResult> results, boolean finalResult) {
            this.results = results;
            this.finalResult = finalResult;
            // The count is taken once at construction, so it will not follow any later change to
            // the list.
            numberOfResults = results.size();
        }

        public List<SearchResult> getResults() {
            return results;
        }
        public boolean isFinalResult() {
            return finalResult;
        }
        public int getNumberOfResults() {
            return numberOfResults;
        }
    }
}
