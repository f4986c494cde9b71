/*
 * Styles GeoJSON features for a map layer from per-feature style properties, and computes bounds
 * and centers from their geometries. applyGeoJsonSimpleStyle reads stroke, fill and marker
 * properties, falling back to fixed defaults. It builds point, line and polygon styles, drawing
 * point icons either with createMapMarkerIcon (a tinted pin drawable) or, when a marker symbol is
 * given, with createFontAwesomeMapMarkerIcon (a glyph from a bundled font).
 * getCoordinatesFromGeometry flattens one geometry into a coordinate list; getLatLngBoundingBox
 * and getCenterOfFeature feed those lists into a LatLngBounds builder.
 */
package com.zenrera.soda.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

import com.zenrera.soda.R;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.maps.android.data.Feature;
import com.google.maps.android.data.Geometry;
import com.google.maps.android.data.geojson.GeoJsonFeature;
import com.google.maps.android.data.geojson.GeoJsonGeometryCollection;
import com.google.maps.android.data.geojson.GeoJsonLayer;
import com.google.maps.android.data.geojson.GeoJsonLineString;
import com.google.maps.android.data.geojson.GeoJsonLineStringStyle;
import com.google.maps.android.data.geojson.GeoJsonMultiLineString;
import com.google.maps.android.data.geojson.GeoJsonMultiPoint;
import com.google.maps.android.data.geojson.GeoJsonMultiPolygon;
import com.google.maps.android.data.geojson.GeoJsonPoint;
import com.google.maps.android.data.geojson.GeoJsonPointStyle;
import com.google.maps.android.data.geojson.GeoJsonPolygon;
import com.google.maps.android.data.geojson.GeoJsonPolygonStyle;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class MapUtils {
    
    /**
     * These must equal getGeometryType() exactly, because they are compared with equals and
     * switch, which are case-sensitive.
     */
    private static final String GEO_JSON_GEOMETRY_TYPE_POINT = "Point";
    private static final String GEO_JSON_GEOMETRY_TYPE_MULTIPOINT = "MultiPoint";
    private static final String GEO_JSON_GEOMETRY_TYPE_LINESTRING = "LineString";
    private static final String GEO_JSON_GEOMETRY_TYPE_MULTILINESTRING = "MultiLineString";
    private static final String GEO_JSON_GEOMETRY_TYPE_POLYGON = "Polygon";
    private static final String GEO_JSON_GEOMETRY_TYPE_MULTIPOLYGON = "MultiPolygon";
    private static final String GEO_JSON_GEOMETRY_TYPE_COLLECTION = "GeometryCollection";
    
    /**
     * Sizes are matched ignoring case. Any other value, such as "medium", gets the middle size: a
     * 32dp glyph or the 24 pin drawable.
     */
    private static final String GEO_JSON_SIMPLE_STYLE_MARKER_SIZE_SMALL = "small";
    private static final String GEO_JSON_SIMPLE_STYLE_MARKER_SIZE_LARGE = "large";
    
    public static final String SELECTED_MAP_TYPE_DEFAULT = "DEFAULT";
    public static final String SELECTED_MAP_TYPE_SATELLITE = "SATELLITE";
    
    public static final String GEO_JSON_SIMPLE_STYLE_PROPERTY_TITLE = "title";
    public static final String GEO_JSON_SIMPLE_STYLE_PROPERTY_DESCRIPTION = "description";
    private static final String GEO_JSON_SIMPLE_STYLE_PROPERTY_STROKE_WIDTH = "stroke-width";
    private static final String GEO_JSON_SIMPLE_STYLE_PROPERTY_STROKE = "stroke";
    private static final String GEO_JSON_SIMPLE_STYLE_PROPERTY_STROKE_OPACITY = "stroke-opacity";
    private static final String GEO_JSON_SIMPLE_STYLE_PROPERTY_FILL = "fill";
    private static final String GEO_JSON_SIMPLE_STYLE_PROPERTY_FILL_OPACITY = "fill-opacity";
    private static final String GEO_JSON_SIMPLE_STYLE_PROPERTY_MARKER_COLOR = "marker-color";
    private static final String GEO_JSON_SIMPLE_STYLE_PROPERTY_MARKER_SIZE = "marker-size";
    private static final String GEO_JSON_SIMPLE_STYLE_PROPERTY_MARKER_SYMBOL = "marker-symbol";
    
    /**
     * Opacities are strings because they go to ColorUtils.color in the same form as the property
     * values they replace.
     */
    private static final String GEO_JSON_DEFAULT_STROKE_COLOR = "#555555";
    private static final String GEO_JSON_DEFAULT_STROKE_OPACITY = "1.0";
    private static final Float GEO_JSON_DEFAULT_STROKE_WIDTH = 2f;
    private static final String GEO_JSON_DEFAULT_FILL_COLOR = "#555555";
    private static final String GEO_JSON_DEFAULT_FILL_OPACITY = "0.6";
    private static final String GEO_JSON_DEFAULT_MARKER_COLOR = "#7e7e7e";
    
    /**
     * SRC_ATOP keeps the drawable's alpha and paints the given color over its visible pixels, so
     * the pin shape stays and only its color changes. The filter stays set on the passed drawable.
     * The bitmap uses the drawable's intrinsic size, which must be positive for createBitmap to
     * succeed.
     */
    public static Bitmap createMapMarkerIcon (Context context, Drawable drawable, @ColorInt int color) {
        ColorFilter filter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        drawable.setColorFilter(filter);
        Canvas canvas = new Canvas();
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }
    
    /**
     * The size picks 24, 40 or 32 dp, which is converted to pixels by display density. At density
     * 2.0 a "large" marker gives an 80px square bitmap, a 56px text size and a glyph baseline at x
     * 8, y 64.
     */
    public static Bitmap createFontAwesomeMapMarkerIcon (Context context, String code,
            @ColorInt int color, String size) {
        Resources resources = context.getResources();
        float markerSizeDp = 32f;
        float markerSizePx;
        if (!TextUtils.isEmpty(size)) {
            if (size.equalsIgnoreCase(GEO_JSON_SIMPLE_STYLE_MARKER_SIZE_SMALL)) {
                markerSizeDp = 24f;
            } else if (size.equalsIgnoreCase(GEO_JSON_SIMPLE_STYLE_MARKER_SIZE_LARGE)) {
                markerSizeDp = 40f;
            }
        }
        markerSizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, markerSizeDp,
                resources.getDisplayMetrics());
        
        // The glyph starts 10% in from the left with its baseline 80% down, leaving the lower
        // fifth for descent.
        float x = markerSizePx * 0.1f;
        float y = markerSizePx * 0.8f;
        Bitmap bitmap = Bitmap.createBitmap((int) markerSizePx, (int) markerSizePx,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        // The font is loaded from assets on every call, and the asset must exist.
        Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/fontawesome-solid.otf");
        
        paint.setAntiAlias(true);
        paint.setSubpixelText(true);
        paint.setTypeface(font);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        paint.setTextSize(markerSizePx * 0.7f);
        
        // The code is read as hex, so "f041" becomes 0xF041. If parsing fails, including on a null
        // code, this fixed default glyph is drawn.
        int hex = 0xF3C5;
        try {
            hex = Integer.parseInt(code, 16);
        } catch (Exception e) {
            // keep the default glyph when the code is not valid hex
        }
        
        canvas.drawText(Character.toString((char) hex), x, y, paint);
        
        return bitmap;
    }
    
    /**
     * Missing or empty properties fall back to the defaults above. Each color and each opacity
     * falls back on its own: stroke "#ff0000" with no stroke-opacity is combined with "1.0".
     */
    public static void applyGeoJsonSimpleStyle (Context context, GeoJsonFeature feature) {
        // Stroke and fill colors
        String styleStroke = feature.getProperty(GEO_JSON_SIMPLE_STYLE_PROPERTY_STROKE);
        String styleStrokeOpacity = feature.getProperty(GEO_JSON_SIMPLE_STYLE_PROPERTY_STROKE_OPACITY);
        int strokeColor = ColorUtils.color(TextUtils.isEmpty(styleStroke)
                ? GEO_JSON_DEFAULT_STROKE_COLOR : styleStroke, TextUtils.isEmpty(styleStrokeOpacity)
                ? GEO_JSON_DEFAULT_STROKE_OPACITY : styleStrokeOpacity);
        
        String styleFill = feature.getProperty(GEO_JSON_SIMPLE_STYLE_PROPERTY_FILL);
        String styleFillOpacity = feature.getProperty(GEO_JSON_SIMPLE_STYLE_PROPERTY_FILL_OPACITY);
        int fillColor = ColorUtils.color(TextUtils.isEmpty(styleFill)
                ? GEO_JSON_DEFAULT_FILL_COLOR : styleFill, TextUtils.isEmpty(styleFillOpacity)
                ? GEO_JSON_DEFAULT_FILL_OPACITY : styleFillOpacity);
        
        float strokeWidth = GEO_JSON_DEFAULT_STROKE_WIDTH;
        String styleStrokeWidth = feature.getProperty(GEO_JSON_SIMPLE_STYLE_PROPERTY_STROKE_WIDTH);
        // An unparseable width is logged and the default of 2 is kept.
        if (!TextUtils.isEmpty(styleStrokeWidth)) {
            try {
                strokeWidth = Float.parseFloat(styleStrokeWidth);
            } catch (Throwable e) {
                Timber.w(e, "Unable to parse stroke width: %s", styleStrokeWidth);
            }
        }
        
        // Marker props
        GeoJsonPointStyle pointStyle = new GeoJsonPointStyle();
        String styleMarkerSize = feature.getProperty(GEO_JSON_SIMPLE_STYLE_PROPERTY_MARKER_SIZE);
        
        // The pin resource follows the same size mapping used elsewhere: small gives 18, large
        // gives 36, and anything else gives 24.
        Drawable baseMarker = ContextCompat.getDrawable(context, R.drawable.baseline_place_black_24);
        if (!TextUtils.isEmpty(styleMarkerSize)) {
            if (styleMarkerSize.equalsIgnoreCase(GEO_JSON_SIMPLE_STYLE_MARKER_SIZE_SMALL)) {
                baseMarker = ContextCompat.getDrawable(context, R.drawable.baseline_place_black_18);
            } else if (styleMarkerSize.equalsIgnoreCase(GEO_JSON_SIMPLE_STYLE_MARKER_SIZE_LARGE)) {
                baseMarker = ContextCompat.getDrawable(context, R.drawable.baseline_place_black_36);
            }
        }
        
        String styleMarkerColor = feature.getProperty(GEO_JSON_SIMPLE_STYLE_PROPERTY_MARKER_COLOR);
        int markerColor;
        if (!TextUtils.isEmpty(styleMarkerColor)) {
            // Marker colors always get full opacity, whatever the feature's other opacity
            // properties say.
            markerColor = ColorUtils.color(styleMarkerColor, 1.0f);
        } else {
            markerColor = ColorUtils.color(GEO_JSON_DEFAULT_MARKER_COLOR, 1.0f);
        }
        
        Bitmap markerIcon;
        markerIcon = createMapMarkerIcon(context, baseMarker, markerColor);
        
        String styleMarkerSymbol = feature.getProperty(GEO_JSON_SIMPLE_STYLE_PROPERTY_MARKER_SYMBOL);
        // Without a symbol the tinted pin is used. With one, a glyph of the same color, sized from
        // marker-size, is drawn instead of the pin.
        if (TextUtils.isEmpty(styleMarkerSymbol)) {
            pointStyle.setIcon(BitmapDescriptorFactory.fromBitmap(markerIcon));
        } else {
            Bitmap markerSymbol = createFontAwesomeMapMarkerIcon(context, styleMarkerSymbol, markerColor,
                    styleMarkerSize);
            pointStyle.setIcon(BitmapDescriptorFactory.fromBitmap(markerSymbol));
        }
        
        // Apply styles
        feature.setPointStyle(pointStyle);
        
        // All three styles are set on every feature whatever its geometry type. Lines and polygons
        // share the stroke color and width and are made clickable.
        GeoJsonLineStringStyle lineStringStyle = new GeoJsonLineStringStyle();
        lineStringStyle.setColor(strokeColor);
        lineStringStyle.setClickable(true);
        lineStringStyle.setWidth(strokeWidth);
        feature.setLineStringStyle(lineStringStyle);
        
        GeoJsonPolygonStyle polygonStyle = new GeoJsonPolygonStyle();
        polygonStyle.setStrokeColor(strokeColor);
        polygonStyle.setFillColor(fillColor);
        polygonStyle.setStrokeWidth(strokeWidth);
        polygonStyle.setClickable(true);
        feature.setPolygonStyle(polygonStyle);
        
    }
    
    /**
     * Returns null when no feature yields a coordinate, so callers must handle null. A
     * GeometryCollection is expanded one level only. A collection nested inside it yields nothing,
     * because getCoordinatesFromGeometry has no case for that type.
     */
    public static LatLngBounds getLatLngBoundingBox (GeoJsonLayer layer) {
        
        List<LatLng> latLngs = new ArrayList<>();
        
        for (GeoJsonFeature feature : layer.getFeatures()) {
            if (feature.hasGeometry()) {
                Geometry geometry = feature.getGeometry();
                if (geometry.getGeometryType().equals(GEO_JSON_GEOMETRY_TYPE_COLLECTION)) {
                    GeoJsonGeometryCollection collection = (GeoJsonGeometryCollection) geometry;
                    for (Geometry innerGeometry : collection.getGeometries()) {
                        latLngs.addAll(getCoordinatesFromGeometry(innerGeometry));
                    }
                } else {
                    latLngs.addAll(getCoordinatesFromGeometry(geometry));
                }
            }
        }
        
        if (latLngs.isEmpty()) {
            return null;
        }
        
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (LatLng coordinate : latLngs) {
            builder.include(coordinate);
        }
        return builder.build();
    }
    
    /**
     * A LineString uses its two middle coordinates. With 5 points, centerIndex is 2, so points 1
     * and 2 are used and the returned center lies between them rather than at the center of the
     * whole line's box. Such a line therefore needs at least two coordinates. A MultiLineString
     * applies the same rule to its middle line (index 1 of 3). Every other type uses the center of
     * the bounds of all its coordinates. Returns null when there is no geometry or no coordinates.
     */
    public static LatLng getCenterOfFeature (Feature feature) {
        
        List<LatLng> latLngs = new ArrayList<>();
        
        if (feature.hasGeometry()) {
            Geometry geometry = feature.getGeometry();
            String geometryType = geometry.getGeometryType();
            switch (geometryType) {
                case GEO_JSON_GEOMETRY_TYPE_LINESTRING:
                    List<LatLng> coordinates = ((GeoJsonLineString) geometry).getCoordinates();
                    int centerIndex = coordinates.size() / 2;
                    latLngs.add(coordinates.get(centerIndex - 1));
                    latLngs.add(coordinates.get(centerIndex));
                    break;
                case GEO_JSON_GEOMETRY_TYPE_MULTILINESTRING:
                    List<GeoJsonLineString> lineStrings = ((GeoJsonMultiLineString) geometry).getLineStrings();
                    List<LatLng> coordinates1 = lineStrings.get(lineStrings.size() / 2).getCoordinates();
                    int centerIndex1 = coordinates1.size() / 2;
                    latLngs.add(coordinates1.get(centerIndex1 - 1));
                    latLngs.add(coordinates1.get(centerIndex1));
                    break;
                case GEO_JSON_GEOMETRY_TYPE_COLLECTION:
                    GeoJsonGeometryCollection collection = (GeoJsonGeometryCollection) geometry;
                    for (Geometry innerGeometry : collection.getGeometries()) {
                        latLngs.addAll(getCoordinatesFromGeometry(innerGeometry));
                    }
                    break;
                default:
                    latLngs.addAll(getCoordinatesFromGeometry(geometry));
            }
        }
        
        if (latLngs.isEmpty()) {
            return null;
        }
        
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (LatLng coordinate : latLngs) {
            builder.include(coordinate);
        }
        return builder.build().getCenter();
    }
    
    /**
     * Returns a new list. Polygons contribute every ring, holes included. Any type without a case,
     * including GeometryCollection, gives an empty list.
     */
    public static List<LatLng> getCoordinatesFromGeometry (Geometry geometry) {
        List<LatLng> latLngs = new ArrayList<>();
        String geometryType = geometry.getGeometryType();
        switch (geometryType) {
            case GEO_JSON_GEOMETRY_TYPE_POINT:
                latLngs.add(((GeoJsonPoint) geometry).getCoordinates());
                break;
            case GEO_JSON_GEOMETRY_TYPE_LINESTRING:
                latLngs.addAll(((GeoJsonLineString) geometry).getCoordinates());
                break;
            case GEO_JSON_GEOMETRY_TYPE_POLYGON:
                List<? extends List<LatLng>> coords = ((GeoJsonPolygon) geometry).getCoordinates();
                for (List<LatLng> rings : coords) {
                    latLngs.addAll(rings);
                }
                break;
            case GEO_JSON_GEOMETRY_TYPE_MULTIPOINT:
                GeoJsonMultiPoint multiPoint = (GeoJsonMultiPoint) geometry;
                for (GeoJsonPoint point : multiPoint.getPoints()) {
                    latLngs.add(point.getCoordinates());
                }
                break;
            case GEO_JSON_GEOMETRY_TYPE_MULTILINESTRING:
                GeoJsonMultiLineString multiLineString = (GeoJsonMultiLineString) geometry;
                for (GeoJsonLineString lineString : multiLineString.getLineStrings()) {
                    latLngs.addAll(lineString.getCoordinates());
                }
                break;
            case GEO_JSON_GEOMETRY_TYPE_MULTIPOLYGON:
                GeoJsonMultiPolygon multiPolygon = (GeoJsonMultiPolygon) geometry;
                for (GeoJsonPolygon polygon : multiPolygon.getPolygons()) {
                    List<? extends List<LatLng>> latLngLists = polygon.getCoordinates();
                    for (List<LatLng> innerLatLngList : latLngLists) {
                        latLngs.addAll(innerLatLngList);
                    }
                }
                break;
        }
        
        return latLngs;
    }
    
    /**
     * Point features get the pin resource chosen by marker-size, using the same mapping as
     * applyGeoJsonSimpleStyle. A feature with any other geometry, or with none, gets
     * invisible_marker.
     */
    public static int getInvisibleMarkerIdForFeature (Feature feature) {
        if (feature.hasGeometry() && feature.getGeometry().getGeometryType().equals(GEO_JSON_GEOMETRY_TYPE_POINT)) {
            String markerSize = feature.getProperty(GEO_JSON_SIMPLE_STYLE_PROPERTY_MARKER_SIZE);
            if (!TextUtils.isEmpty(markerSize)) {
                if (markerSize.equalsIgnoreCase(GEO_JSON_SIMPLE_STYLE_MARKER_SIZE_SMALL)) {
                    return R.drawable.baseline_place_black_18;
                } else if (markerSize.equalsIgnoreCase(GEO_JSON_SIMPLE_STYLE_MARKER_SIZE_LARGE)) {
                    return R.drawable.baseline_place_black_36;
                }
            }
            
            return R.drawable.baseline_place_black_24;
            
        }
        
        return R.drawable.invisible_marker;
    }
}
