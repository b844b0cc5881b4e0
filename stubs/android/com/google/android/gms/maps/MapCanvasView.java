// Part of the plain stand-in for play-services-maps (not a class of the real library): the view of
// SupportMapFragment. It draws the map's polylines and markers, projected around the camera, on a
// plain background (no tiles).
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

import java.util.List;

final class MapCanvasView extends View {
    private static final int BACKGROUND = 0xFFE8ECE4;
    private final GoogleMap map;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pinPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final float density;

    MapCanvasView(Context context, GoogleMap map) {
        super(context);
        this.map = map;
        density = getResources().getDisplayMetrics().density;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        // The default polyline width and colour (the app sets none); a pin without a drawable is red.
        linePaint.setStrokeWidth(10.0f);
        linePaint.setColor(Color.BLACK);
        pinPaint.setStyle(Paint.Style.FILL);
        pinPaint.setColor(Color.HSVToColor(new float[]{0.0f, 0.9f, 0.9f}));
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * density);
        setContentDescription("map");
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        map.onViewSized();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(BACKGROUND);
        double scale = MapProjection.scale(map.cameraZoom, density);
        double centerX = MapProjection.worldX(map.cameraTarget.longitude);
        double centerY = MapProjection.worldY(map.cameraTarget.latitude);

        for (Polyline polyline : map.getPolylines()) {
            List<LatLng> points = polyline.getPoints();
            if (points.size() < 2) {
                continue;
            }
            path.reset();
            for (int i = 0; i < points.size(); i++) {
                float x = toX(points.get(i), centerX, scale);
                float y = toY(points.get(i), centerY, scale);
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            canvas.drawPath(path, linePaint);
        }

        for (Marker marker : map.getMarkers()) {
            float x = toX(marker.getPosition(), centerX, scale);
            float y = toY(marker.getPosition(), centerY, scale);
            float top = drawPin(canvas, marker.getIcon(), x, y);
            // Every titled marker has its title drawn above the pin at all times. The real map
            // shows a marker's title only in its info window.
            if (marker.getTitle() != null) {
                canvas.drawText(marker.getTitle(), x, top - 4 * density, textPaint);
            }
        }
    }

    private float toX(LatLng point, double centerX, double scale) {
        return (float) ((MapProjection.worldX(point.longitude) - centerX) * scale + getWidth() / 2.0);
    }

    private float toY(LatLng point, double centerY, double scale) {
        return (float) ((MapProjection.worldY(point.latitude) - centerY) * scale + getHeight() / 2.0);
    }

    /** Draws the pin with its bottom centre on (x, y); returns the top of the pin. */
    private float drawPin(Canvas canvas, BitmapDescriptor icon, float x, float y) {
        Drawable drawable = null;
        if (icon.getResourceId() != 0) {
            try {
                drawable = ContextCompat.getDrawable(getContext(), icon.getResourceId());
            } catch (RuntimeException e) {
                drawable = null;
            }
        }
        if (drawable != null) {
            // A custom icon is capped at 40dp on each side. The real map draws a marker's bitmap
            // at its own size.
            int max = (int) (40 * density);
            int w = drawable.getIntrinsicWidth() > 0 ? Math.min(drawable.getIntrinsicWidth(), max) : max;
            int h = drawable.getIntrinsicHeight() > 0 ? Math.min(drawable.getIntrinsicHeight(), max) : max;
            int left = Math.round(x - w / 2f);
            int top = Math.round(y - h);
            drawable.setBounds(left, top, left + w, top + h);
            drawable.draw(canvas);
            return top;
        }
        float radius = 8 * density;
        canvas.drawCircle(x, y - radius, radius, pinPaint);
        return y - 2 * radius;
    }
}
