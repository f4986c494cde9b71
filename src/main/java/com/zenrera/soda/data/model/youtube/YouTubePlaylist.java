/*
 * Holds one playlist's videos and splits them by a search filter into videos matching every filter
 * word and videos matching only some. setFilter recomputes both result lists, and the two
 * matched-video getters return them. The full video list is never changed by filtering.
 */
package com.zenrera.soda.data.model.youtube;

import android.text.TextUtils;

import com.zenrera.soda.utils.GeneralUtils;

import java.util.ArrayList;

public class YouTubePlaylist {
    private String mId;
    private String mName;
    private ArrayList<YouTubeVideo> mVideos;
    private String mFilter;
    private ArrayList<YouTubeVideo> mFullyMatchedFilteredVideos = null;
    private ArrayList<YouTubeVideo> mPartiallyMatchedFilteredVideos = null;

    public YouTubePlaylist(String id, String name, ArrayList<YouTubeVideo> videos) {
        mId = id;
        mName = name;
        mVideos = videos;

        mFullyMatchedFilteredVideos = new ArrayList<>();
        mPartiallyMatchedFilteredVideos = new ArrayList<>();
    }

    public String getName() {
        return mName;
    }

    public void setFilter(String filter) {
        mFilter = filter;
        // Words are split on whitespace and each one is checked with
        // GeneralUtils.isSubstringWithCollator against the title and description joined without a
        // separator. An empty filter leaves both result lists as the previous non-empty filter
        // left them.
        String[] filterPhrases = filter.split("\\s+");
        if (TextUtils.isEmpty(filter) == false) {
            mFullyMatchedFilteredVideos.clear();
            mPartiallyMatchedFilteredVideos.clear();

            if (mVideos != null && mVideos.size() > 0) {
                for (YouTubeVideo v : mVideos) {
                    String sourceStr = v.getTitle() + v.getDescription();
                    int matchedPhrases = 0;
                    for (String phrase : filterPhrases) {
                        if (TextUtils.isEmpty(phrase) == false &&
                                v.getTitle() != null &&
                                GeneralUtils.isSubstringWithCollator(sourceStr, phrase)) {
                            matchedPhrases++;
                        }
                    }

                    // Example: filter "cat dog" gives two phrases. A video containing both goes to
                    // the full list, one containing only "dog" goes to the partial list, and one
                    // containing neither goes to no list. Empty phrases and videos with a null
                    // title never count as matches.
                    if (matchedPhrases == filterPhrases.length) {
                        mFullyMatchedFilteredVideos.add(v);
                    } else if (matchedPhrases > 0) {
                        mPartiallyMatchedFilteredVideos.add(v);
                    }
                }
            }
        }
    }

    public ArrayList<YouTubeVideo> getVideos() {
        return mVideos;
    }

    public ArrayList<YouTubeVideo> getFullyMatchedVideos() {
        return mFullyMatchedFilteredVideos;
    }
    public ArrayList<YouTubeVideo> getPartiallyMatchedVideos() {
        return mPartiallyMatchedFilteredVideos;
    }
}
