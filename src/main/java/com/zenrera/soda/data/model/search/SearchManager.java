package com.zenrera.soda.data.model.search;

import android.content.Context;
import android.text.TextUtils;

import com.zenrera.soda.api.soda.ApiClient;
import com.zenrera.soda.api.soda.RequestError;
import com.zenrera.soda.api.soda.responses.BaseResponse;
import com.zenrera.soda.api.soda.responses.SearchResponse;
import com.zenrera.soda.data.ModuleHierarchy;
import com.zenrera.soda.data.model.menu.MenuItem;
import com.zenrera.soda.data.model.module.Module;
import com.zenrera.soda.data.model.module.ModuleConstants;
import com.zenrera.soda.utils.GeneralUtils;
import com.zenrera.soda.utils.NetworkUtils;
import com.zenrera.soda.utils.SodaSharedPreferences;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import timber.log.Timber;

/**
 * Runs in-app search over local modules, records and fields, plus an optional backend request, and
 * merges the results into one sorted list.
 */
public class SearchManager implements ApiClient.RequestListener {

    /**
     * Relevancy weight of each match category, loaded from the search module constants.
     */
    public enum RelevancyType {
        MODULE,
        RECORD,
        FIELD;

        /**
         * Mutable value shared by the whole process; every constructor call overwrites it with the
         * latest constants.
         */
        public int value;
    }

    /**
     * Maps each query string to how many of its 2 segments (local and backend) are done. A key
     * that is missing means the query was cleared.
     */
    private final ConcurrentHashMap<String, Integer> completedSearchSegments;
    private final List<SearchResult>                 searchResults;
    private final ModuleConstants                    searchModuleConstants;

    private           String                searchString;
    private List<SearchableModule>   searchableModules;

    private OnSearchCompletedListener listener;

    public interface OnSearchCompletedListener {
        public enum ResultType {
            PARTIAL,
            FINAL;
        }

        void onRequestFailure(ApiClient.RequestListener.APIRequestType iApi, RequestError iError);
        void onSearchResults(final List<SearchResult> iSearchResults, final ResultType iResultType);
    }

    public SearchManager(final Context iContext, final ModuleConstants iSearchModuleConstants, final Realm.Transaction.OnSuccess iOnDataLoadedListener, final Realm.Transaction.OnError iOnDataLoadErrorListener) {
        searchModuleConstants = iSearchModuleConstants;
        RelevancyType.MODULE.value = iSearchModuleConstants.scoreModuleNameMatch;
        RelevancyType.RECORD.value = iSearchModuleConstants.scoreRecordNameMatch;
        RelevancyType.FIELD.value  = iSearchModuleConstants.scoreRecordFieldMatch;

        completedSearchSegments = new ConcurrentHashMap<>();
        // Written to by the local search thread and by the backend callback, so changes are
        // guarded by synchronized blocks. Listeners get copies (copying a synchronized list holds
        // its lock), so the screen never iterates the list while a search thread changes it.
        searchResults = Collections.synchronizedList(new ArrayList<>());

        loadData(iContext, iOnDataLoadedListener, iOnDataLoadErrorListener);
    }

    public void clearSearchString() {
        searchString = null;
        // Removing the counters makes later callbacks for old queries skip notifying the listener.
        completedSearchSegments.clear();
    }

    private void loadData(final Context iContext, final Realm.Transaction.OnSuccess iOnDataLoadedListener, final Realm.Transaction.OnError iOnDataLoadErrorListener) {
        // Runs in the background; searchableModules stays null until the transaction runs, and
        // search would throw if called first.
        final Realm realm = Realm.getDefaultInstance();
        realm.executeTransactionAsync(iRealm -> {
            searchableModules = new CopyOnWriteArrayList<>();
            RealmResults<Module> modules = iRealm.where(Module.class).findAll();

            Set<String> displayedModuleMetadata = SodaSharedPreferences
                                                        .getInstance()
                                                        .get(iContext, "pref_views_sub-experiences", new HashSet<>());

            for (Module module : modules) {
                // These module types are never offered as search results.
                switch (module.getType()) {
                    case APP_ACCESS:
                    case FOOTER:
                    case ENHANCED_ACCESS:
                    case IN_APP_SEARCH:
                    case UNDEFINED: {
                        continue;
                    }
                }

                ModuleHierarchy.VisibilityType visibility = ModuleHierarchy.getInstance().getModuleVisibility(iContext, iRealm, module.realmGet$id(), module.realmGet$database_name());
                if (visibility != ModuleHierarchy.VisibilityType.UNREACHABLE) {
                    searchableModules.add(new SearchableModule(module, visibility == ModuleHierarchy.VisibilityType.FULLY_UNLOCKED, displayedModuleMetadata));
                }
            }

            List<MenuItem> systemShortcuts = iRealm.where(MenuItem.class).findAll();
            for (MenuItem systemShortcut : systemShortcuts) {
                if (systemShortcut.isSystemShortcut()) {
                    // Only shortcuts the user can reach are added, the same rule used for modules.
                    if (ModuleHierarchy.getInstance().getSystemShortcutVisibility(iContext, iRealm, systemShortcut) != ModuleHierarchy.VisibilityType.UNREACHABLE) {
                        searchableModules.add(new SearchableModule(systemShortcut));
                    }
                }
            }
        }, () -> {
            if (iOnDataLoadedListener != null) {
                iOnDataLoadedListener.onSuccess();
            }
            realm.close();
        }, iError -> {
            if (iOnDataLoadErrorListener != null) {
                iOnDataLoadErrorListener.onError(iError);
            }
            realm.close();
        });
    }

    /**
     * This method runs a local search on all modules data and system shortcuts. It also runs a
     * backend search if the device has a valid network connection.
     *
     * @param iContext The context which wants to run the search.
     * @param iSearchString The search string.
     * @param iDatabase The database of the configuration to include in the backend request.
     * @param iLanguage The language of the configuration to include in the backend request.
     * @param iOnSearchCompletedListener The listener to notify upon search results.
     */
    public void search(final Context iContext, final String iSearchString, final String iDatabase, final String iLanguage, final OnSearchCompletedListener iOnSearchCompletedListener) {
        listener = iOnSearchCompletedListener;
        // The trimmed string is the key for both segments and must match the backend's queryString
        // in onRequestComplete.
        final String trimmedSearchString = iSearchString.trim();
        synchronized(searchResults) {
            searchString = trimmedSearchString;
            searchResults.clear();
        }

        // An empty query returns an empty FINAL result right away and starts neither segment.
        if (TextUtils.isEmpty(searchString)) {
            iOnSearchCompletedListener.onSearchResults(new ArrayList<>(searchResults), OnSearchCompletedListener.ResultType.FINAL);
            return;
        } else {
            Timber.i("In app search for \"%s\"", searchString);

            // Every search query should open against 2 segments: the local search and the backend request
            completedSearchSegments.put(searchString, 0);
        }

        boolean deviceHasNetworkConnection = NetworkUtils.isOnline(iContext);
        if (deviceHasNetworkConnection) {
            // Request backend search
            ApiClient.getInstance().searchBackend(iDatabase, iLanguage, trimmedSearchString, searchModuleConstants.maxResultsTotal, this);
        }

        new Thread(() -> {
            // The untrimmed input is passed here; the regex skips the surrounding whitespace
            // anyway.
            List<String> extractedWords = extractWords(iSearchString);

            for (SearchableModule searchableModule : searchableModules) {
                // System Shortcuts are searched as modules
                SearchResult moduleResult = SearchResult.getSearchResultInstance(searchableModule,
                        searchModuleConstants.excerptMaxCharsBeforeMatch,
                        searchModuleConstants.excerptMaxCharsAfterMatch,
                        searchableModule.isSystemShortcut());

                // Modules
                boolean moduleNameMatch = false;
                for (String singleWord : extractedWords) {
                    // A word longer than the name cannot be a substring, so the collator
                    // comparison is skipped.
                    if (singleWord.length() > searchableModule.getModuleName().length()) {
                        continue;
                    }

                    if (GeneralUtils.isSubstringWithCollator(searchableModule.getModuleName(), singleWord)) {
                        moduleResult.addRelevancy(RelevancyType.MODULE);

                        // Add the module result only once
                        if (!moduleNameMatch) {
                            moduleResult.setMatchType(SearchResult.MatchType.MODULE_NAME);
                            addLocalResult(moduleResult, trimmedSearchString);
                            moduleNameMatch = true;
                        }
                    }
                }
            }

            // Records
            // Ids of records added to search result; for comparison during field add
            List<String> recordIds = new ArrayList<>();
            for (SearchableModule searchableModule : searchableModules) {
                for (SearchableModule.SearchableRecord searchableRecord : searchableModule.getSearchableRecords()) {
                    SearchResult newResult = new SearchResult(
                            searchableModule,
                            searchModuleConstants.excerptMaxCharsBeforeMatch,
                            searchModuleConstants.excerptMaxCharsAfterMatch);

                    boolean recordMatched = false;
                    for (String singleWord : extractedWords) {
                        // If the word being searched is longer than the name of the record,
                        // then the word being searched can't be a substring of the record.
                        if (singleWord.length() > searchableRecord.name.length()) {
                            continue;
                        }

                        if (GeneralUtils.isSubstringWithCollator(searchableRecord.name, singleWord)) {
                            // This search result has at least one matched term in the record name.
                            newResult.addRelevancy(RelevancyType.RECORD);

                            if (!recordMatched) {
                                newResult.setRecordId(searchableRecord.recordId);
                                newResult.setSubTitle(searchableRecord.name);
                                newResult.setMatchType(SearchResult.MatchType.RECORD_NAME);

                                addLocalResult(newResult, trimmedSearchString);
                                recordIds.add(searchableRecord.recordId);

                                recordMatched = true;
                            }
                        }
                    }
                    if (recordMatched) {
                        // Matching fields of the record add relevancy and provide the excerpt
                        for (SearchableModule.SearchableField searchableField : searchableModule.getSearchableFields()) {
                            // Only fields that belong to this record count; fields are kept per
                            // module, not per record.
                            if (!searchableRecord.recordId.equals(searchableField.recordId)) {
                                continue;
                            }
                            for (String singleWord : extractedWords) {
                                if (singleWord.length() > searchableField.text.length()) {
                                    continue;
                                }
                                if (GeneralUtils.isSubstringWithCollator(searchableField.text, singleWord)) {
                                    // match is found in content, hence update the matched string
                                    if (newResult.getExcerpt() == null) {
                                        newResult.setMatchedString(searchableField.text, singleWord, SearchResult.MatchType.RECORD_NAME);
                                    }
                                    newResult.addRelevancy(RelevancyType.FIELD);
                                }
                            }
                        }
                    }
                }
            }

            // Fields
            // loop through all fields, check if match exists, then pick first, get record
            for (SearchableModule searchableModule : searchableModules) {
                for (SearchableModule.SearchableField searchableField : searchableModule.getSearchableFields()) {
                    // if record id not in recordIds (to avoid duplication with name)
                    if (recordIds.contains(searchableField.recordId)) {
                        continue;
                    }

                    SearchResult newResult = new SearchResult(
                            searchableModule,
                            searchModuleConstants.excerptMaxCharsBeforeMatch,
                            searchModuleConstants.excerptMaxCharsAfterMatch);

                    boolean fieldMatched = false;
                    for (String singleWord : extractedWords) {
                        // If the word being searched is longer than the text of the field,
                        // then the word being searched can't be a substring of the field.
                        if (singleWord.length() > searchableField.text.length()) {
                            continue;
                        }

                        if (GeneralUtils.isSubstringWithCollator(searchableField.text, singleWord)) {
                            // This search result has at least one matched term in the field text.
                            newResult.addRelevancy(RelevancyType.FIELD);

                            if (!fieldMatched) {
                                newResult.setRecordId(searchableField.recordId);
                                newResult.setSubTitle(searchableField.recordTitle);
                                newResult.setMatchedString(searchableField.text, singleWord, SearchResult.MatchType.FIELD);

                                addLocalResult(newResult, trimmedSearchString);
                                recordIds.add(searchableField.recordId);

                                fieldMatched = true;
                            }
                        }
                    }
                }
            }

            if (iOnSearchCompletedListener != null) {
                synchronized(searchResults) {
                    // A query that has since been replaced is neither sorted nor reported
                    if (!trimmedSearchString.equals(searchString)) {
                        return;
                    }
                    sortResultsByRelevance();
                }

                // If a network request was sent, then the local search is only half-complete. Otherwise,
                // it is the final search step that needs to be completed.
                if (completedSearchSegments.get(trimmedSearchString) != null) {
                    completedSearchSegments.merge(trimmedSearchString, 1, Integer::sum);

                    // If all search segments are completed, this result type should be final. Otherwise the result type
                    // should be intermediate since the backend search is still running.
                    OnSearchCompletedListener.ResultType resultType = completedSearchSegments.get(trimmedSearchString) == 2 || !deviceHasNetworkConnection
                            ? OnSearchCompletedListener.ResultType.FINAL
                            : OnSearchCompletedListener.ResultType.PARTIAL;

                    List<SearchResult> resultsSnapshot;
                    synchronized(searchResults) {
                        if (!trimmedSearchString.equals(searchString)) {
                            return;
                        }
                        resultsSnapshot = new ArrayList<>(searchResults);
                    }
                    iOnSearchCompletedListener.onSearchResults(resultsSnapshot, resultType);

                    Timber.i("In app local search completed for: %s", trimmedSearchString);
                }
            }
        }).start();
    }

    private void addResultToList(final SearchResult iSearchResult) {
        synchronized(searchResults) {
            searchResults.add(iSearchResult);
        }
    }

    private void addLocalResult(final SearchResult iSearchResult, final String iQuery) {
        synchronized(searchResults) {
            // Results of a query that has since been replaced are dropped
            if (iQuery.equals(searchString)) {
                searchResults.add(iSearchResult);
            }
        }
    }

    private void sortResultsByRelevance() {
        synchronized(searchResults) {
            // Organize from highest relevancy to the lowest relevancy while maintaining stability
            searchResults.sort(Comparator.comparingInt(SearchResult::getRelevancy).reversed());

            // Within same relevancy, organize based on title of search result
            searchResults.sort((iLhs, iRhs) -> {
                int descendingByRelevancy = Integer.compare(iRhs.getRelevancy(), iLhs.getRelevancy());
                if (descendingByRelevancy != 0) {
                    return descendingByRelevancy;
                }

                // Results with equal relevancy are ordered by title, using the locale-aware
                // collator.
                return GeneralUtils.getCollator().compare(iLhs.getTitle(), iRhs.getTitle());
            });

            if (searchResults.size() > searchModuleConstants.maxResultsTotal) {
                // Trims the list to maxResultsTotal; for example, 30 results with a limit of 20
                // keep the top 20.
                searchResults.subList(searchModuleConstants.maxResultsTotal, searchResults.size()).clear();
            }
        }
    }

    private List<String> extractWords(final String iSearchString) {
        List<String> words = new ArrayList<>();
        // Text in double quotes becomes one word; any other run of non-whitespace is a word. For
        // example, a "b c" gives [a, b c].
        Pattern pattern = Pattern.compile("\"([^\"]*)\"|\\S+");
        Matcher matcher = pattern.matcher(iSearchString);

        while (matcher.find()) {
            // A quoted phrase is kept as one word without its quotes
            if (matcher.group(1) != null) {
                words.add(matcher.group(1));
            } else {
                words.add(matcher.group());
            }
        }
        return words;
    }

    @Override
    public void onRequestComplete(APIRequestType iApi, boolean iSuccess, BaseResponse iResponse) {
        if (iApi == APIRequestType.BACKEND_SEARCH) {
            SearchResponse searchResponse = (SearchResponse) iResponse;

            // Validate that the search results still correspond to the current query string
            if (searchString != null && searchString.equals(searchResponse.queryString)) {
                for (SearchResponse.BackendSearchResult bsResult : searchResponse.results) {
                    addResultToList(new SearchResult(bsResult));
                }

                if (this.listener != null && completedSearchSegments.get(searchString) != null) {
                    sortResultsByRelevance();

                    // Together with the local thread this brings the count to 2, whichever segment
                    // finishes last, and that one reports FINAL.
                    completedSearchSegments.merge(searchString, 1, Integer::sum);
                    // If all search segments are completed, this result type should be final. Otherwise the result type
                    // should be intermediate since the local search is still running.
                    OnSearchCompletedListener.ResultType resultType = completedSearchSegments.get(searchString) == 2
                            ? OnSearchCompletedListener.ResultType.FINAL
                            : OnSearchCompletedListener.ResultType.PARTIAL;

                    this.listener.onSearchResults(new ArrayList<>(searchResults), resultType);

                    Timber.i("In app backend search completed for: %s", searchString);
                }
            }
        }
    }

    @Override
    public void onRequestFailure(APIRequestType iApi, RequestError iError) {
        if (this.listener != null) {
            if (iApi == APIRequestType.BACKEND_SEARCH) {
                // The failure is passed on first; the segment still counts as done, so the local
                // search can finish with FINAL.
                this.listener.onRequestFailure(iApi, iError);

                // A failed backend request still completes its search segment
                if (searchString != null && completedSearchSegments.get(searchString) != null) {
                    completedSearchSegments.merge(searchString, 1, Integer::sum);
                    // If all search segments are completed, this result type should be final. Otherwise the result type
                    // should be intermediate since the local search is still running.
                    OnSearchCompletedListener.ResultType resultType = completedSearchSegments.get(searchString) == 2
                            ? OnSearchCompletedListener.ResultType.FINAL
                            : OnSearchCompletedListener.ResultType.PARTIAL;

                    this.listener.onSearchResults(new ArrayList<>(searchResults), resultType);
                }
            }
        }
    }
}
