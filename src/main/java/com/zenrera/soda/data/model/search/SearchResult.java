/*
 * Represents one search hit, built from one of three sources: a backend response, a locally
 * searched SearchableModule, or a menu-item system shortcut made through getSearchResultInstance.
 * Backend hits take their title, excerpt and score from the server. Local hits start at relevancy
 * 0 and gain points through addRelevancy. getExcerpt cuts their excerpt on demand from the string
 * and word stored by setMatchedString. SearchResultIcon picks the icon, either from a Module.Type
 * or from the backend's raw module type string.
 */
package com.zenrera.soda.data.model.search;

import android.text.TextUtils;

import com.zenrera.soda.api.soda.responses.SearchResponse;
import com.zenrera.soda.data.model.menu.MenuItem;
import com.zenrera.soda.data.model.module.Module;
import com.zenrera.soda.utils.GeneralUtils;

public class SearchResult {
    public enum UrlType {
        INTERNAL,
        EXTERNAL
    }

    public enum ResultType {
        MODULE,
        URL,
        SYSTEM_SHORTCUT
    }

    public enum MatchType {
        MODULE_NAME,
        RECORD_NAME,
        FIELD,
        FORUM,
        NOTIFICATION
    }

    /**
     * Ranking score; the backend constructor overwrites it with the server score, while local
     * results accumulate it through addRelevancy.
     */
    private int relevancy = 0;
    private MatchType matchType;
    private Module.Type moduleType;
    private String title; //for Best Guess search or MODULE result. i.e. "Home"
    private String backendExcerpt;

    private String moduleId; //for Module-based search results only.

    private String recordId;
    private String subTitle; //for record or field
    private String matchedString; //full length string that query matched with. Used in extracting excerpt text.
    private String matchedWord; //Single word from matchedString.
    private String databaseName;
    private SearchResultIcon icon;
    private ResultType resultType;

    /**
     * Chooses how getExcerpt works: return the server excerpt as-is, or compute one from
     * matchedString and matchedWord.
     */
    private boolean isBackendResult = false;
    private String url; //To launch browser for valid URL search results

    private UrlType urlType; //UI can decide whether to show certain things for URL results based on this type.

    private SearchResponse.BackendSearchResultExtraData backendSearchResultExtraData; //for BACKEND search only

    private MenuItem.Type menuItemType;
    private String iconUrl; //URL of the system shortcut icon

    private String notificationId;

    //Additional member variables for getting excerpt
    private int excerptCharsBefore, excerptCharsAfter;

    //empty private constructor to be used when creating system shortcut result
    private SearchResult() {
        isBackendResult = false; //default
    }

    /**
     * Title, subtitle, excerpt and score are always copied. Only the types "url" and "module" set
     * resultType and icon; any other type leaves both null.
     */
    public SearchResult(SearchResponse.BackendSearchResult backendSearchResult) {
        //most important fields title, excerpt and relevancy
        isBackendResult = true;
        title = backendSearchResult.title;
        subTitle = backendSearchResult.context;
        backendExcerpt = backendSearchResult.excerpt;
        relevancy = backendSearchResult.score;

        //special fields
        if (TextUtils.equals("url", backendSearchResult.type)) {
            resultType = ResultType.URL;
            url = backendSearchResult.url;
            // urlType stays null when the backend sends neither "internal" nor "external".
            if (TextUtils.equals("internal", backendSearchResult.urlType)) {
                urlType = UrlType.INTERNAL;
            } else if (TextUtils.equals("external", backendSearchResult.urlType)) {
                urlType = UrlType.EXTERNAL;
            }

            icon = new SearchResultIcon(Module.Type.URL);
        } else if (TextUtils.equals("module", backendSearchResult.type)) {
            resultType = ResultType.MODULE;
            moduleId = backendSearchResult.module.id;
            databaseName = backendSearchResult.module.databaseName;
            backendSearchResultExtraData = backendSearchResult.extraData;

            // Forum and push-notification modules get their own match types, and only the
            // notification case keeps the record id as notificationId.
            if (backendSearchResult.module.type.equals("forums")) {
                matchType = MatchType.FORUM;
            } else if (backendSearchResult.module.type.equals("__push_notifications")) {
                matchType = MatchType.NOTIFICATION;
                notificationId = backendSearchResult.module.recordId;
            } else {
                matchType = MatchType.MODULE_NAME;
            }

            // Uses the String constructor, so the icon comes from the backend's raw type name, not
            // from a Module.Type.
            icon = new SearchResultIcon(backendSearchResult.module.type);
        }
    }

    /**
     * @param module
     * @param excerptCharsBefore      No. of characters to include in excerpt, before matched string. 0 to skip excerpt
     * @param excerptCharsAfter       No. of characters to include in excerpt, after matched string. 0 to skip excerpt
     */
    public SearchResult(SearchableModule module, int excerptCharsBefore, int excerptCharsAfter) {
        // Local module result: matchType and the excerpt source stay unset until setMatchedString
        // is called.
        isBackendResult = false;
        //Set the title and moduleId. This is enough to launch that module.
        title = module.getModuleName();
        moduleId = module.getModuleId();
        databaseName = module.getDatabaseName();
        moduleType = module.getModuleType();

        resultType = ResultType.MODULE;

        this.excerptCharsBefore = excerptCharsBefore;
        this.excerptCharsAfter = excerptCharsAfter;

        //Set the icon. Pick from module type
        if (module.getModuleTypeActual() != null) {
            // moduleTypeActual is null for modules that SearchableModule flags with a special type
            // string, such as in-app push notifications; that string then picks the icon.
            icon = new SearchResultIcon(module.getModuleTypeActual());
        } else {
            icon = new SearchResultIcon(module.getSpecialModuleType());
        }
    }

    /**
     * When isSystemShortcut is true, the result is built through the private constructor, so
     * moduleId, moduleType and matchType stay null and only menu-item data is filled in.
     */
    public static SearchResult getSearchResultInstance(SearchableModule m, int before, int after, boolean isSystemShortcut) {
        if (!isSystemShortcut) {
            return new SearchResult(m, before, after);
        } else {
            SearchResult searchResult = new SearchResult();

            searchResult.title = m.getModuleName();
            searchResult.databaseName = m.getDatabaseName();
            searchResult.menuItemType = m.getMenuItemtype();
            searchResult.resultType = ResultType.SYSTEM_SHORTCUT;

            searchResult.excerptCharsBefore = before;
            searchResult.excerptCharsAfter = after;

            searchResult.iconUrl = m.getSystemShortcutIconUrl();

            // Without an icon URL the shortcut falls back to the default arrow icon through a null
            // type; otherwise icon stays null and only iconUrl describes the image.
            if (TextUtils.isEmpty(searchResult.iconUrl)) {
                searchResult.icon = new SearchResultIcon((Module.Type) null);
            }

            return searchResult;
        }
    }

    /**
     * Adds the enum's value to the running total, so repeated calls sum; for example, values of 10
     * and 5 give 15.
     */
    public void addRelevancy(SearchManager.RelevancyType relevancyType) {
        this.relevancy += relevancyType.value;
    }

    public int getRelevancy() {
        return relevancy;
    }

    public String getTitle() {
        return title;
    }

    public Module.Type getModuleType() {
        return moduleType;
    }

    public String getModuleId() {
        return moduleId;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getDatabaseName() {
        return databaseName;
    }

    public ResultType getResultType() {
        return resultType;
    }

    public String getNotificationId() {
        return notificationId;
    }

    public SearchResultIcon getIcon() {
        return icon;
    }

    public MatchType getMatchType() {
        return matchType;
    }

    public String getUrl() {
        return url;
    }

    public UrlType getUrlType() {
        return urlType;
    }

    public MenuItem.Type getMenuItemType() {
        return menuItemType;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setMatchType(MatchType matchType) {
        this.matchType = matchType;
    }

    /**
     * getExcerpt needs both strings; if the word cannot be found in fullString, getExcerpt returns
     * null.
     */
    public void setMatchedString(String fullString, String strippedWord, MatchType matchType) {
        this.matchType = matchType;
        this.matchedString = fullString;
        this.matchedWord = strippedWord;
    }

    public SearchResponse.BackendSearchResultExtraData getBackendSearchResultExtraData() {
        return backendSearchResultExtraData;
    }

    /**
     * Widens the match by up to excerptCharsBefore and excerptCharsAfter characters, then trims
     * each side inward to whitespace so the excerpt does not start or end in the middle of a word.
     */
    public String getExcerpt() {
        if (isBackendResult) {
            return backendExcerpt;
        }

        if (this.matchedString == null || this.matchedWord == null) {
            return null;
        }

        int indexOfMatch = GeneralUtils.getIndexOfWithCollator(matchedString, matchedWord);

        // -1 means the word was not found in the stored string.
        if (indexOfMatch == -1) {
            return null;
        }

        // Window clamped to the string bounds; used as-is when the widened window already reaches
        // either end of the string.
        int newSubStringStartIndex = Math.max(0, indexOfMatch - excerptCharsBefore);
        int newSubStringEndIndex = Math.min(matchedString.length(), indexOfMatch + matchedWord.length() + excerptCharsAfter);

        //Try improving excerpt formatting by cutting at whitespace instead of inside a word
        int startIndex = indexOfMatch - excerptCharsBefore;
        // Moves the start forward to the first whitespace before the match, or to the match itself
        // if there is none. Example: in "the quick brown fox" with "fox" at 16 and 5 characters
        // before, the start begins at 11 and moves to the space at 15, giving " fox".
        if (startIndex > 0) {
            newSubStringStartIndex = startIndex;
            while (newSubStringStartIndex < indexOfMatch && !Character.isWhitespace(matchedString.charAt(newSubStringStartIndex))) {
                newSubStringStartIndex++;
            }
        }

        // Moves the end back to whitespace after the word, and the +1 keeps that character.
        // Example: in "fox jumps over" with 4 characters after, the end walks from 7 back to the
        // space at 3, giving "fox ". If no whitespace is found, it stops one character past the
        // word.
        int endIndex = indexOfMatch + matchedWord.length() + excerptCharsAfter;
        if (endIndex < matchedString.length()) {
            while (endIndex > indexOfMatch + matchedWord.length() && !Character.isWhitespace(matchedString.charAt(endIndex))) {
                endIndex--;
            }
            newSubStringEndIndex = endIndex + 1;
        }

        return matchedString.substring(newSubStringStartIndex, newSubStringEndIndex);
    }
}
