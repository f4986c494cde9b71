/*
 * Maps a module type to the drawable resource id shown beside a search result. One constructor
 * takes a Module.Type for local results and the other takes the backend's raw type string; related
 * types share an icon. A null Module.Type, and any value not listed in either switch, gets the
 * arrow_right_solid default. getIconId hands the chosen id to the UI.
 */
package com.zenrera.soda.data.model.search;

import com.zenrera.soda.R;
import com.zenrera.soda.data.model.module.Module;

public class SearchResultIcon {
    private int iconId;

    public SearchResultIcon(Module.Type moduleType) {

        // Null comes from system shortcuts without an icon URL and from modules whose actual type
        // is null, so it needs an icon without reaching the switch.
        if (moduleType == null) {
            iconId = R.drawable.arrow_right_solid;
            return;
        }

        //Icon has to be selected so check type
        switch (moduleType) {
            case APP_LINK:
                iconId = R.drawable.share_square_solid;
                break;

            case ASSESSMENT:
                iconId = R.drawable.question_circle_solid;
                break;

            case CAMPAIGNS:
                iconId = R.drawable.bullhorn_solid;
                break;

            case CONTACTLIST:
                iconId = R.drawable.user_solid;
                break;

            case DASHBOARD:
                iconId = R.drawable.bars_solid;
                break;

            case FORM:
            case ENHANCED_FORM:
                iconId = R.drawable.edit_solid;
                break;

            case EXPERIENCE:
                iconId = R.drawable.star_solid;
                break;

            case HTML:
            case WEB_WIDGET:
            case URL:
                iconId = R.drawable.file_alt_regular;
                break;

            case PARENT:
                iconId = R.drawable.folder_regular;
                break;

            case PDFLIST:
                iconId = R.drawable.file_pdf_solid;
                break;

            case URL_LIST:
            case PLAINLIST:
                iconId = R.drawable.list_solid;
                break;

            case RSS:
                iconId = R.drawable.newspaper_solid;
                break;

            case SCHEDULELIST:
            case SCHEDULELIST_SYNC:
            case CURBSIDE_SERVICES:
                iconId = R.drawable.calendar_alt_solid;
                break;

            case SOCIAL_MEDIA:
                iconId = R.drawable.thumbs_up_regular;
                break;

            case VOTING:
                iconId = R.drawable.check_circle_solid;
                break;

            case WEATHER:
                iconId = R.drawable.cloud_sun_solid;
                break;

            case MEMBERSHIP:
                iconId = R.drawable.id_card_regular;
                break;

            case MAP_OVERLAY:
                iconId = R.drawable.map_regular;
                break;

            case FORUMS:
                iconId = R.drawable.comments_solid;
                break;

            case LOCATIONS:
                iconId = R.drawable.map_marker_alt_solid;
                break;

            case YOUTUBE_CHANNEL:
                iconId = R.drawable.youtube_brands_solid;
                break;


            // Covers every Module.Type value not listed above.
            default:
                iconId = R.drawable.arrow_right_solid;
                break;
        }
    }

    /**
     * This constructor will be used for backend based search results. Some constants will be used to determine type
     * @param moduleType
     */
    public SearchResultIcon(String moduleType) {
        // moduleType must not be null, because a switch on a null String throws
        // NullPointerException. Both push-notification names map to the bell icon.
        switch (moduleType) {
            case "__push_notifications":
            case "push_notifications_in_app":
                iconId = R.drawable.bell_solid;
                break;

            case "forums":
                iconId = R.drawable.comments_solid;
                break;

            default:
                iconId = R.drawable.arrow_right_solid;
                break;
        }
    }

    public int getIconId() {
        return iconId;
    }
}
