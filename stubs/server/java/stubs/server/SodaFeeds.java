/*
 * Stand-in for the Soda API server's curbside collection services and for the YouTube Data API v3
 * (playlists.list and playlistItems.list, as google-api-services-youtube v3-rev20200423-1.30.9
 * sends them), neither of which can be had here. Written from the app's callers
 * (CurbsideServicesManager, the curbside screens and response classes; YouTubeAPIManager and
 * YouTubeServiceManager). Collection dates are computed from the rules in curbside.json;
 * playlists and videos come from youtube.json.
 */
package stubs.server;

import static stubs.server.SodaData.arr;
import static stubs.server.SodaData.obj;
import static stubs.server.SodaData.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.Map;
import java.util.TreeMap;

/**
 * Answers curbside collection requests and two YouTube Data API v3 list calls from the JSON held
 * by the server's data. Curbside calls pass through regions(), which checks the entity and
 * subentity path segments and gives 404 when no regions are set. curbsideSchedule picks a region
 * by id, or by street when no id is sent. It expands each of the region's rules into dates from
 * today (UTC) up to days_ahead (default 28), and rules falling on one date share an entry. Both
 * YouTube calls build their items and share page() for paging.
 */
final class SodaFeeds {

    private final SodaData mData;
    private final SodaApi mApi;

    SodaFeeds(SodaServer server, SodaApi api) {
        mData = server.mData;
        mApi = api;
    }

    private JsonArray regions(SodaServer.Call call) throws SodaServer.ApiError {
        mApi.checkEntity(call.seg(1));
        mApi.checkSubentity(call.seg(2));
        JsonArray regions = arr(mData.mCurbside, "regions");
        if (regions.size() == 0) {
            throw new SodaServer.ApiError(404, "CURBSIDE_NOT_CONFIGURED", "Curbside collection is not offered here.");
        }
        return regions;
    }

    private static JsonObject label(JsonObject region) {
        JsonObject label = new JsonObject();
        label.add("_id", region.get("_id"));
        label.add("user_label", region.get("user_label"));
        return label;
    }

    JsonObject curbsideSettings(SodaServer.Call call) throws SodaServer.ApiError {
        JsonObject regions = new JsonObject();
        Map<String, Boolean> streets = new TreeMap<>();
        for (JsonElement r : regions(call)) {
            regions.add(str(r.getAsJsonObject(), "_id"), label(r.getAsJsonObject()));
            arr(r.getAsJsonObject(), "streets").forEach(s -> streets.put(s.getAsString(), true));
        }
        JsonObject answer = new JsonObject();
        answer.add("regions", regions);
        answer.add("settings", obj(mData.mCurbside, "settings"));
        JsonArray names = new JsonArray();
        streets.keySet().forEach(names::add);
        answer.add("street_names", names);
        return answer;
    }

    /**
     * The region named by its id, or else the one serving the street; then each of its collection
     * rules (a first date repeated every so many days) gives the dates from today on, for
     * days_ahead days.
     */
    JsonObject curbsideSchedule(SodaServer.Call call) throws SodaServer.ApiError {
        JsonObject region = null;
        for (JsonElement r : regions(call)) {
            JsonObject candidate = r.getAsJsonObject();
            boolean byId = str(candidate, "_id").equals(str(call.body, "region_id"));
            boolean byStreet = false;
            for (JsonElement s : arr(candidate, "streets")) {
                byStreet |= s.getAsString().equalsIgnoreCase(str(call.body, "street_name").trim());
            }
            if (byId || (str(call.body, "region_id").isEmpty() && byStreet)) {
                region = candidate;
                break;
            }
        }
        if (region == null) {
            throw new SodaServer.ApiError(404, "REGION_NOT_FOUND", "No collection area serves this address.");
        }
        LocalDate today = LocalDate.now(ZoneOffset.UTC);
        LocalDate end = today.plusDays(mData.mCurbside.has("days_ahead") ? mData.mCurbside.get("days_ahead").getAsInt() : 28);
        Map<String, JsonObject> schedule = new TreeMap<>();
        JsonElement regionId = region.get("_id");
        for (JsonElement c : arr(mData.mCurbside, "collections")) {
            JsonObject rule = c.getAsJsonObject();
            if (!str(rule, "region").equals(str(region, "_id"))) {
                continue;
            }
            int every = Math.max(1, rule.get("every_days").getAsInt());
            LocalDate date = LocalDate.parse(str(rule, "first_date"));
            while (date.isBefore(today)) {
                date = date.plusDays(every);
            }
            for (; date.isBefore(end); date = date.plusDays(every)) {
                JsonObject entry = schedule.computeIfAbsent(date.toString(), d -> {
                    JsonObject e = new JsonObject();
                    e.addProperty("date", d);
                    e.add("message_template", rule.get("message_template"));
                    e.add("service_region", regionId);
                    e.add("service_types", new JsonArray());
                    return e;
                });
                for (JsonElement type : arr(rule, "service_types")) {
                    JsonObject serviceType = new JsonObject();
                    serviceType.add("type", type);
                    entry.getAsJsonArray("service_types").add(serviceType);
                }
            }
        }
        JsonObject scheduleObject = new JsonObject();
        schedule.forEach(scheduleObject::add);
        JsonObject answer = new JsonObject();
        answer.add("region_id", region.get("_id"));
        answer.add("region", label(region));
        answer.add("street_name", call.body.get("street_name"));
        answer.add("street_number", call.body.get("street_number"));
        answer.add("service_types", obj(mData.mCurbside, "service_types"));
        answer.add("schedule", scheduleObject);
        answer.add("message_templates", obj(mData.mCurbside, "message_templates"));
        return answer;
    }

    JsonObject youTubePlaylists(SodaServer.Call call) throws SodaServer.ApiError {
        // Only channelId selects playlists in this stub, while YouTube's playlists.list also
        // accepts id or mine as its filter.
        JsonObject channel = obj(obj(mData.mYouTube, "channels"), call.query.getOrDefault("channelId", ""));
        JsonArray playlists = new JsonArray();
        for (JsonElement p : arr(channel, "playlists")) {
            JsonObject playlist = p.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.addProperty("kind", "youtube#playlist");
            item.add("id", playlist.get("id"));
            item.add("snippet", snippet(playlist));
            item.add("status", status(playlist));
            playlists.add(item);
        }
        return page(call, playlists, "youtube#playlistListResponse");
    }

    JsonObject youTubePlaylistItems(SodaServer.Call call) throws SodaServer.ApiError {
        String playlistId = call.query.getOrDefault("playlistId", "");
        for (Map.Entry<String, JsonElement> c : obj(mData.mYouTube, "channels").entrySet()) {
            for (JsonElement p : arr(c.getValue().getAsJsonObject(), "playlists")) {
                if (!str(p.getAsJsonObject(), "id").equals(playlistId)) {
                    continue;
                }
                JsonArray items = new JsonArray();
                for (JsonElement v : arr(p.getAsJsonObject(), "videos")) {
                    JsonObject video = v.getAsJsonObject();
                    JsonObject item = new JsonObject();
                    item.addProperty("kind", "youtube#playlistItem");
                    item.addProperty("id", playlistId + "." + str(video, "videoId"));
                    item.add("snippet", snippet(video));
                    JsonObject details = new JsonObject();
                    details.add("videoId", video.get("videoId"));
                    item.add("contentDetails", details);
                    item.add("status", status(video));
                    items.add(item);
                }
                return page(call, items, "youtube#playlistItemListResponse");
            }
        }
        throw new SodaServer.ApiError(404, "playlistNotFound", "The playlist identified with the request's playlistId parameter cannot be found.");
    }

    /**
     * Only four snippet fields and a default thumbnail are built here, whereas YouTube snippets
     * carry more, such as channelId, further thumbnail sizes and, for playlist items, position and
     * resourceId.
     */
    private static JsonObject snippet(JsonObject data) {
        JsonObject thumbnail = new JsonObject();
        thumbnail.add("url", data.get("thumbnail"));
        JsonObject thumbnails = new JsonObject();
        thumbnails.add("default", thumbnail);
        JsonObject snippet = new JsonObject();
        snippet.add("publishedAt", data.get("publishedAt"));
        snippet.add("title", data.get("title"));
        snippet.add("description", data.get("description"));
        snippet.add("thumbnails", thumbnails);
        return snippet;
    }

    private static JsonObject status(JsonObject data) {
        JsonObject status = new JsonObject();
        status.add("privacyStatus", data.get("privacyStatus"));
        return status;
    }

    /** One page of maxResults items from pageToken (an offset); nextPageToken only when more remain. */
    private static JsonObject page(SodaServer.Call call, JsonArray all, String kind) throws SodaServer.ApiError {
        int max;
        int from;
        try {
            // Values below 1 become 1 here, whereas YouTube accepts a maxResults of 0.
            max = Math.max(1, Math.min(50, Integer.parseInt(call.query.getOrDefault("maxResults", "5"))));
            // Page tokens in this stub are decimal item offsets and no prevPageToken is ever
            // returned, while YouTube's tokens are opaque strings and its list responses also give
            // prevPageToken.
            from = Integer.parseInt(call.query.getOrDefault("pageToken", "0"));
        } catch (NumberFormatException e) {
            throw new SodaServer.ApiError(400, "invalidPageToken", "The request specifies an invalid page token.");
        }
        JsonArray items = new JsonArray();
        for (int i = from; i < Math.min(all.size(), from + max); i++) {
            items.add(all.get(i));
        }
        JsonObject pageInfo = new JsonObject();
        pageInfo.addProperty("totalResults", all.size());
        pageInfo.addProperty("resultsPerPage", max);
        JsonObject answer = new JsonObject();
        answer.addProperty("kind", kind);
        answer.add("items", items);
        if (from + max < all.size()) {
            answer.addProperty("nextPageToken", String.valueOf(from + max));
        }
        answer.add("pageInfo", pageInfo);
        return answer;
    }
}
