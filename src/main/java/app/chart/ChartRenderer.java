/*
 * Renders glucose charts into new ARGB_8888 bitmaps with the Android Canvas API. drawReadingsChart
 * compares a saved prediction with the readings that fell inside its window, drawing both as plain
 * polylines on black. renderGraph is the main chart: it picks a time window and an mgdl range from
 * a GlucoseState and a flags bitmask, then draws in layers: the limit band, grid, prediction cone
 * and line, band-coloured reading runs, the latest-reading dot and treatment markers. Both map
 * time to x and mgdl to y linearly inside a plot rectangle, with y inverted so larger values sit
 * higher. Labels go through drawOutlinedText and are dropped, not moved, when they would overlap
 * an already placed label or leave the margins.
 */
package app.chart;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;

import app.syvador.sync.GlucoseState;
import app.syvador.sync.Settings;
import app.data.Trend;
import app.data.EventMarker;
import app.data.GlucoseReading;
import app.data.GlucoseUnit;
import app.data.PredictedPoint;
import app.data.Prediction;
import app.data.PredictionCheck;
import format.Formatters;
import app.tile.layout.ProtoUtils;
import app.transform.Transformer;

import kotlin.jvm.internal.Ref;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.NoSuchElementException;

import kotlin.collections.CollectionsKt;
import kotlin.Pair;
import kotlin.Triple;

/**
 * Holds only static drawing routines and has no fields, so every method works only on its
 * arguments and on the Canvas or Bitmap it is given or creates.
 */
public final class ChartRenderer {
   /**
    * Returns a new widthPx by heightPx bitmap on black. When the prediction has no points the
    * bitmap stays plain black. Otherwise the readings inside the prediction window are drawn as a
    * white line and the predicted points as a dashed line. When now is given, it adds a vertical
    * marker at now, plus dots on the predicted point and the reading nearest to it.
    */
   public static Bitmap drawReadingsChart(
      PredictionCheck prediction, ArrayList<GlucoseReading> history, int widthPx, int heightPx, Long now) {
      Bitmap bitmap = Bitmap.createBitmap(widthPx, heightPx, Config.ARGB_8888);
      Canvas c = new Canvas(bitmap);
      c.drawColor(Color.BLACK);
      // Predicted points are ordered by ChartComparator(0). The last element after ordering
      // supplies the window end, and the same ordering fixes the drawing order of the dashed path.
      List predicted = CollectionsKt.sortedWith(prediction.prediction.points, new ChartComparator(0));
      if (!predicted.isEmpty()) {
         // The window runs from the moment the prediction was saved to the time of the last
         // ordered predicted point. Readings outside it are dropped, and both ends are inclusive.
         long windowStart = prediction.savedAt;
         long windowEnd = ((PredictedPoint) CollectionsKt.last(predicted)).timeMillis;
         ArrayList valuesY = new ArrayList<>();
         int historySize = history.size();
         int historyIndex = 0;
         while (historyIndex < historySize) {
            GlucoseReading reading = history.get(historyIndex);
            historyIndex++;
            long time = reading.timeMillis;
            if (windowStart <= time && time <= windowEnd) {
               valuesY.add(reading);
            }
         }

         // The kept readings are ordered with ChartComparator(1) before being joined into a path,
         // so the line follows that order rather than the order of history.
         List samples = CollectionsKt.sortedWith(valuesY, new ChartComparator(1));
         ArrayList sampleValues = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(samples, 10));
         Iterator sampleIterator = samples.iterator();
         while (sampleIterator.hasNext()) {
            sampleValues.add(Double.valueOf(((GlucoseReading) sampleIterator.next()).mgdl));
         }

         ArrayList predictedValues = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(predicted, 10));
         Iterator predictedIterator = predicted.iterator();
         while (predictedIterator.hasNext()) {
            predictedValues.add(Double.valueOf(((PredictedPoint) predictedIterator.next()).mgdl));
         }

         // The y range is taken over readings and predicted values together, so neither line
         // leaves the plot. The 70 and 180 fallbacks apply only to an empty list, which cannot
         // occur here because predicted is not empty.
         ArrayList allValues = new ArrayList(CollectionsKt.plus(sampleValues, (Iterable) predictedValues));
         // DoubleRef holders let valueToY read the range after the widening step below, since the
         // same two objects are passed on every call.
         Ref.DoubleRef yMin = new Ref.DoubleRef();
         Double minValue = CollectionsKt.minOrNull((Iterable<Double>) allValues);
         // This gives 12 units of headroom on each side: values 100 to 110 give a range of 88 to
         // 122.
         yMin.element = (minValue != null ? minValue.doubleValue() : 70.0) - 12.0;
         Ref.DoubleRef yMax = new Ref.DoubleRef();
         Double maxValue = CollectionsKt.maxOrNull((Iterable<Double>) allValues);
         double top = yMax.element = (maxValue != null ? maxValue.doubleValue() : 180.0) + 12.0;
         double bottom = yMin.element;
         // widen a flat range so small variations stay readable
         if (top - bottom < 30.0) {
            // Example: values 100 to 104 give 88 to 116, a spread of 28, which becomes 73 to 131.
            yMin.element = bottom - 15.0;
            yMax.element += 15.0;
         }

         // The plot area is inset 6 px horizontally and 8 px vertically; all x and y mapping below
         // is relative to this rectangle.
         RectF graphRect = new RectF(6.0F, 8.0F, widthPx - 6.0F, heightPx - 8.0F);
         long span = windowEnd - windowStart;
         // Clamped to 1 ms so timeToX never divides by zero or flips when windowEnd is not after
         // windowStart.
         if (span < 1L) {
            span = 1L;
         }

         // A single reading cannot form a line, so the reading path is drawn only with two or more
         // points. The dashed prediction path below is drawn regardless; with one point it holds
         // only a moveTo.
         if (samples.size() >= 2) {
            Path bitmapPath = new Path();
            Iterator pathIterator = samples.iterator();
            int index = 0;
            while (pathIterator.hasNext()) {
               Object next = pathIterator.next();
               GlucoseReading sample = (GlucoseReading) next;
               float x = timeToX(graphRect, windowStart, span, sample.timeMillis);
               float y = valueToY(graphRect, yMin, yMax, sample.mgdl);
               // The first point starts the path with moveTo and each later point extends it with
               // a straight lineTo, so this chart applies no smoothing.
               if (index == 0) {
                  bitmapPath.moveTo(x, y);
               } else {
                  bitmapPath.lineTo(x, y);
               }

               index++;
            }

            Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            bitmapPaint.setStyle(Style.STROKE);
            bitmapPaint.setStrokeWidth(3.5F);
            bitmapPaint.setColor(Color.WHITE);
            bitmapPaint.setStrokeCap(Cap.ROUND);
            bitmapPaint.setStrokeJoin(Join.ROUND);
            c.drawPath(bitmapPath, bitmapPaint);
         }

         Path srcPath = new Path();
         Iterator srcIterator = predicted.iterator();
         int srcIndex = 0;
         while (srcIterator.hasNext()) {
            Object next = srcIterator.next();
            PredictedPoint point = (PredictedPoint) next;
            float x = timeToX(graphRect, windowStart, span, point.timeMillis);
            float y = valueToY(graphRect, yMin, yMax, point.mgdl);
            if (srcIndex == 0) {
               srcPath.moveTo(x, y);
            } else {
               srcPath.lineTo(x, y);
            }

            srcIndex++;
         }

         Paint srcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
         srcPaint.setStyle(Style.STROKE);
         srcPaint.setStrokeWidth(3.5F);
         // The dashed predicted line and the nearest-predicted dot further down share this colour
         // value.
         srcPaint.setColor(-5796901);
         // The dash pattern is 10 px on and 8 px off, starting at phase 0.
         srcPaint.setPathEffect(new DashPathEffect(new float[]{10.0F, 8.0F}, 0.0F));
         srcPaint.setStrokeCap(Cap.ROUND);
         c.drawPath(srcPath, srcPaint);
         // Everything below needs now; without it the chart shows only the two lines.
         if (now != null) {
            long nowMs = now.longValue();
            Paint markerP = new Paint(Paint.ANTI_ALIAS_FLAG);
            markerP.setColor(-6642776);
            markerP.setStrokeWidth(2.0F);
            // The marker is a full-height vertical line at the x of now. A now outside the window
            // maps outside graphRect rather than being clamped.
            c.drawLine(timeToX(graphRect, windowStart, span, nowMs), graphRect.top, timeToX(graphRect, windowStart, span, nowMs), graphRect.bottom, markerP);
            Iterator nearestPredictedIterator = predicted.iterator();
            Object nearestPredicted;
            // A linear scan finds the predicted point with the smallest absolute time distance to
            // now. Ties keep the earlier point, because only a strictly smaller distance replaces
            // the current best.
            if (!nearestPredictedIterator.hasNext()) {
               nearestPredicted = null;
            } else {
               nearestPredicted = nearestPredictedIterator.next();
               if (nearestPredictedIterator.hasNext()) {
                  long best = Math.abs(((PredictedPoint) nearestPredicted).timeMillis - nowMs);
                  do {
                     Object candidate = nearestPredictedIterator.next();
                     long distance = Math.abs(((PredictedPoint) candidate).timeMillis - nowMs);
                     if (best > distance) {
                        best = distance;
                        nearestPredicted = candidate;
                     }
                  } while (nearestPredictedIterator.hasNext());
               }
            }

            PredictedPoint closestPoint = (PredictedPoint) nearestPredicted;
            if (closestPoint != null) {
               // markerP is reused; only its colour changes between the now line and the two dots.
               markerP.setColor(-5796901);
               c.drawCircle(timeToX(graphRect, windowStart, span, closestPoint.timeMillis), valueToY(graphRect, yMin, yMax, closestPoint.mgdl), 5.0F, markerP);
            }

            Iterator nearestSampleIterator = samples.iterator();
            Object nearestSample;
            if (!nearestSampleIterator.hasNext()) {
               nearestSample = null;
            } else {
               nearestSample = nearestSampleIterator.next();
               if (nearestSampleIterator.hasNext()) {
                  long best = Math.abs(((GlucoseReading) nearestSample).timeMillis - nowMs);
                  do {
                     Object candidate = nearestSampleIterator.next();
                     long distance = Math.abs(((GlucoseReading) candidate).timeMillis - nowMs);
                     if (best > distance) {
                        best = distance;
                        nearestSample = candidate;
                     }
                  } while (nearestSampleIterator.hasNext());
               }
            }

            GlucoseReading closestSample = (GlucoseReading) nearestSample;
            // A reading more than 450000 ms (7.5 minutes) from now gets no dot, while the nearest
            // predicted point has no such limit.
            if (closestSample == null || Math.abs(closestSample.timeMillis - nowMs) > 450000L) {
               closestSample = null;
            }

            if (closestSample != null) {
               markerP.setColor(Color.WHITE);
               c.drawCircle(timeToX(graphRect, windowStart, span, closestSample.timeMillis), valueToY(graphRect, yMin, yMax, closestSample.mgdl), 5.0F, markerP);
               // Returning here yields the same bitmap as the final return.
               return bitmap;
            }
         }
      }

      return bitmap;
   }

   /**
    * Linear: start maps to gr.left and start + span to gr.right. Example: width 288, span
    * 3,600,000, 1,800,000 ms in gives left + 144.
    */
   public static final float timeToX(RectF gr, long start, long span, long time) {
      return gr.width() * (time - start) / span + gr.left;
   }

   /**
    * This is the inverse linear mapping: yMin.element lands on gr.bottom and yMax.element on
    * gr.top, because screen y grows downward. Example: gr from 8 to 108, range 58 to 258 and mgdl
    * 158 give 108 - 100 * 0.5 = 58.
    */
   public static final float valueToY(RectF gr, Ref.DoubleRef yMin, Ref.DoubleRef yMax, double mgdl) {
      return gr.bottom - gr.height() * (float) ((mgdl - yMin.element) / (yMax.element - yMin.element));
   }

   /**
    * Draws one dot per treatment that byTime resolves to a reading, placed at the treatment's x
    * and that reading's y, in theme.basalColor. Markers whose lookup returns null are skipped
    * entirely. Dimmed markers get a 4.5 px dot and no label; others get a 7 px dot and a units
    * label to the right.
    */
   public static void drawReadingDots(
      Canvas c, ArrayList<EventMarker> treatments, XMapper xOf, ValueAxis yOf, Lookup byTime, ResourceMode theme, int widthPx) {
      Paint dotP = new Paint(Paint.ANTI_ALIAS_FLAG);
      dotP.setStyle(Style.FILL);
      int color = theme.basalColor;
      dotP.setColor(color);
      Paint labelP = new Paint(Paint.ANTI_ALIAS_FLAG);
      labelP.setColor(color);
      labelP.setTextAlign(Align.LEFT);
      labelP.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
      labelP.setTextSize(18.0F);
      // Holds the boxes of labels already drawn in this call. A later label that intersects any of
      // them is dropped, so list order decides which label wins.
      ArrayList placed = new ArrayList();
      int size = treatments.size();
      int index = 0;

      while (index < size) {
         EventMarker m = treatments.get(index);
         index++;
         long time = m.timeMillis;
         boolean dimmed = m.dimmed;
         GlucoseReading reading = (GlucoseReading) byTime.transform(time);
         if (reading != null) {
            float sx = ((Number) xOf.transform(m.timeMillis)).floatValue();
            float sy = ((Number) yOf.transform((double) reading.mgdl)).floatValue();
            c.drawCircle(sx, sy, dimmed ? 4.5F : 7.0F, dotP);
            if (!dimmed) {
               // The label is the units formatted to one decimal place, followed by U.
               String label = Formatters.formatDecimal(m.units, 1).concat("U");
               float left = sx + 10.0F;
               // The box starts 10 px right of the dot and spans from 16 px above to 4 px below
               // its centre, while the text baseline is drawn at sy + 6.
               RectF box = new RectF(left, sy - 16.0F, labelP.measureText(label) + left, sy + 4.0F);
               // Labels whose box would end past widthPx - 8 are skipped, not moved.
               if (box.right <= widthPx - 8.0F) {
                  // skip labels that would overlap one already drawn
                  boolean overlaps = false;
                  for (Object other : placed) {
                     if (RectF.intersects((RectF) other, box)) {
                        overlaps = true;
                        break;
                     }
                  }

                  if (!overlaps) {
                     drawOutlinedText(c, label, box.left, 6.0F + sy, labelP, theme.basalColor, Color.BLACK);
                     placed.add(box);
                  }
               }
            }
         }
      }
   }

   /**
    * Picks a colour for a value using the low and high limits in state.settings. Values below
    * lowMgdl or above highMgdl, and any value with trend DoubleUp or DoubleDown, get
    * theme.lowColor. In-range values within the margin of either limit get a fixed colour that
    * depends on whether theme is PREDICTION_ALERT. All other values get theme.inRangeColor.
    */
   public static int rangeColor(
      double mgdl, GlucoseState state, Trend trend, ResourceMode theme) {
      Settings s = state.settings;
      double lo = s.lowMgdl;
      double hi = s.highMgdl;
      if (!(mgdl < lo) && !(mgdl > hi)) {
         if (trend != Trend.DoubleUp && trend != Trend.DoubleDown) {
            // The margin is a sixth of the range, capped at 20. Example: limits 70 and 180 give
            // 110 / 6 ≈ 18.3, so 85 (at or below 88.3) takes the edge colour while 120 counts as
            // in range.
            double margin = Math.min(20.0, (hi - lo) / 6.0);
            if (!(mgdl <= lo + margin) && !(mgdl >= hi - margin)) {
               return theme.inRangeColor;
            } else {
               return theme == ResourceMode.PREDICTION_ALERT ? -4753121 : -865972;
            }
         } else {
            return theme.lowColor;
         }
      } else {
         return theme.lowColor;
      }
   }

   /**
    * Each call appends one colour and one stop, keeping the two lists the same length for
    * LinearGradient. The colour keeps its RGB with alpha 0x40 (about 25%). The stop is (x -
    * start) / width, e.g. x 150 in a segment starting at 100 and 200 wide gives 0.25.
    */
   public static final void addColorStop(
      ArrayList<Integer> pureColors,
      ArrayList<Float> stops,
      float start,
      float width,
      float x,
      int color
   ) {
      pureColors.add(Integer.valueOf(color & 0xffffff | 0x40000000));
      // The stop is clamped to 0..1, so an x outside the segment still yields a valid stop at its
      // nearest end.
      stops.add(Float.valueOf(kotlin.ranges.RangesKt.coerceIn((x - start) / width, 0.0F, 1.0F)));
   }

   /**
    * Draws the text twice at the same spot: a stroke pass in the outline colour, then a fill pass
    * in the fill colour on top, which gives a border. Style and stroke width are restored
    * afterwards, but the paint keeps fill as its colour.
    */
   public static void drawOutlinedText(
      Canvas c, String text, float x, float y, Paint paint, int fill, int outline) {
      Style prev = paint.getStyle();
      float prevStroke = paint.getStrokeWidth();
      paint.setStyle(Style.STROKE);
      // Outline thickness scales with the font: text size 20 gives a 6 px stroke, half of which
      // extends outside each glyph edge.
      paint.setStrokeWidth(paint.getTextSize() * 0.3F);
      paint.setColor(outline);
      c.drawText(text, x, y, paint);
      paint.setStyle(Style.FILL);
      paint.setColor(fill);
      c.drawText(text, x, y, paint);
      paint.setStyle(prev);
      paint.setStrokeWidth(prevStroke);
   }

   /**
    * Builds the main chart bitmap from state. Flag value 8 shows axis and marker labels; 16 set
    * moves the range labels beside the plot; 32 forces the DEFAULT palette; and 64 replaces now
    * with the current clock. Flag value 128 set gives the full chart instead of the compact one.
    * Flag value 256 set draws the full content instead of only the range band. Drawing order is
    * grid, range fill and lines, range labels, prediction, reading runs, rings, latest dot, then
    * markers and texts, so later layers paint over earlier ones.
    */
   public static Bitmap renderGraph(
      GlucoseState state, int width, int height, ResourceMode theme, long now, int flags) {
      boolean showLabels = (flags & 8) != 0;
      boolean insetAxis = (flags & 16) == 0;
      ResourceMode palette;
      if ((flags & 32) != 0) {
         palette = ResourceMode.DEFAULT;
      } else {
         palette = theme;
      }
      if ((flags & 64) != 0) {
         now = System.currentTimeMillis();
      }

      // Both of these flags work in the inverted sense: flags of 0 give a compact chart that stops
      // after the range band.
      boolean compact = (flags & 128) == 0;
      boolean rangeBandOnly = (flags & 256) == 0;
      Iterable treatments = state.treatments;
      ArrayList readings = state.readings;
      int lowColor = palette.lowColor;
      int predictionColor = palette.predictionColor;
      Bitmap bitmap = Bitmap.createBitmap(width, height, Config.ARGB_8888);
      Canvas c = new Canvas(bitmap);
      Settings settings = state.settings;
      int horizonMin = settings.horizonMinutes;
      int chartHours = settings.chartHours;
      GlucoseUnit unit = settings.unit;
      int loMgdl = settings.lowMgdl;
      int hiMgdl = settings.highMgdl;
      Prediction statePrediction = state.prediction;
      List prediction;
      if (statePrediction != null) {
         prediction = statePrediction.points;
      } else {
         prediction = null;
      }

      List empty = CollectionsKt.emptyList();
      if (prediction == null) {
         prediction = empty;
      }

      // forecastPalette is true for the PREDICTION and PREDICTION_ALERT palettes. It replaces the
      // band-clipped line colours with a vertical gradient, adds rings, and hides the marker rows
      // and segment fills.
      ResourceMode alert = ResourceMode.PREDICTION_ALERT;
      boolean forecastPalette;
      if (palette != ResourceMode.PREDICTION && palette != alert) {
         forecastPalette = false;
      } else {
         forecastPalette = true;
      }

      // The inset layout reserves 7% of the width at each side for range labels; compact and
      // side-axis layouts reserve none.
      float edgeMargin;
      if (insetAxis && !compact) {
         edgeMargin = width * 0.07F;
      } else {
         edgeMargin = 0.0F;
      }

      long spanMs;
      // The compact chart always shows two hours of history, while the full chart shows chartHours
      // hours.
      if (compact) {
         spanMs = 7200000L;
      } else {
         spanMs = chartHours * 3600000L;
      }

      // hasRecent checks whether any reading lies in the span ending at now, both ends inclusive.
      boolean hasRecent = false;
      int readingCount = readings.size();
      for (int readingIndex = 0; readingIndex < readingCount; readingIndex++) {
         long time = ((GlucoseReading) readings.get(readingIndex)).timeMillis;
         if (now - spanMs <= time && time <= now) {
            hasRecent = true;
            break;
         }
      }

      // without recent data the window ends at the last reading before now
      long anchorMs;
      if (!compact && !hasRecent) {
         // Walks from the end of readings and stops at the first reading that is not after now.
         // When every reading is after now, or there are none, the anchor falls back to now.
         ListIterator backwards = readings.listIterator(readings.size());
         Object found;
         do {
            if (!backwards.hasPrevious()) {
               found = null;
               break;
            }

            found = backwards.previous();
         } while (((GlucoseReading) found).timeMillis > now);

         GlucoseReading lastBefore = (GlucoseReading) found;
         if (lastBefore != null) {
            anchorMs = lastBefore.timeMillis;
         } else {
            anchorMs = now;
         }
      } else {
         anchorMs = now;
      }

      // Example: a full chart with chartHours 3 and recent data gives startMs = now - 10800000.
      long startMs = anchorMs - spanMs;
      long endMs;
      // The compact end reaches horizonMin minutes past now; for example, 30 gives now + 1800000.
      // A full chart anchored at now ends at the later of now + 10 minutes and the last predicted
      // point. A chart anchored in the past ends at that reading.
      if (compact) {
         endMs = horizonMin * 60000L + now;
      } else if (anchorMs == now) {
         PredictedPoint lastPredicted = (PredictedPoint) CollectionsKt.lastOrNull(prediction);
         endMs = Math.max(now + 600000L, lastPredicted != null ? lastPredicted.timeMillis : now);
      } else {
         endMs = anchorMs;
      }

      // Both ends are inclusive, and readings keep the order of state.readings. The latest dot
      // uses the last element, and segment gaps compare neighbours in this order.
      ArrayList readingsInView = new ArrayList();
      for (int readingIndex = 0; readingIndex < readingCount; readingIndex++) {
         Object reading = readings.get(readingIndex);
         long time = ((GlucoseReading) reading).timeMillis;
         if (startMs <= time && time <= endMs) {
            readingsInView.add(reading);
         }
      }

      List markersInView;
      // Markers are collected only for the full chart with a non-forecast palette; otherwise every
      // marker row below is empty and takes no height.
      if (!forecastPalette && !compact) {
         ArrayList inView = new ArrayList();
         markersInView = inView;
         for (Object marker : treatments) {
            long currentTime = ((EventMarker) marker).timeMillis;
            if (startMs <= currentTime && currentTime <= endMs) {
               inView.add(marker);
            }
         }
      } else {
         markersInView = empty;
      }

      ArrayList basalInView = new ArrayList();
      Iterator basalIterator = markersInView.iterator();
      while (basalIterator.hasNext()) {
         Object marker = basalIterator.next();
         if (((EventMarker) marker).isBasal()) {
            basalInView.add(marker);
         }
      }

      ArrayList bolusInView = new ArrayList();
      Iterator bolusIterator = markersInView.iterator();
      while (bolusIterator.hasNext()) {
         Object marker = bolusIterator.next();
         if (((EventMarker) marker).isBolus()) {
            bolusInView.add(marker);
         }
      }

      ArrayList carbsInView = new ArrayList();
      for (Object marker : markersInView) {
         if (((EventMarker) marker).carbs > 0.0) {
            carbsInView.add(marker);
         }
      }

      // Basal markers with no reading within 10 minutes (see findNearestSample) are placed in the
      // row under the plot. basalH is nonzero only when this list is not empty.
      ArrayList basalUnmatched = new ArrayList();
      int basalInViewCount = basalInView.size();
      for (int basalIndex = 0; basalIndex < basalInViewCount; basalIndex++) {
         Object marker = basalInView.get(basalIndex);
         if (findNearestSample(readingsInView, ((EventMarker) marker).timeMillis) == null) {
            basalUnmatched.add(marker);
         }
      }

      ArrayList vals = new ArrayList(CollectionsKt.collectionSizeOrDefault(readingsInView, 10));
      int inViewCount = readingsInView.size();
      for (int readingIndex = 0; readingIndex < inViewCount; readingIndex++) {
         vals.add(Double.valueOf(((GlucoseReading) readingsInView.get(readingIndex)).mgdl));
      }

      // Prediction bounds join the readings in the y range; a point missing upper or lower
      // contributes its own mgdl instead.
      ArrayList upper = new ArrayList(CollectionsKt.collectionSizeOrDefault(prediction, 10));
      for (PredictedPoint point : (List<PredictedPoint>) prediction) {
         Double upperValue = point.upper;
         double value;
         if (upperValue != null) {
            value = upperValue;
         } else {
            value = point.mgdl;
         }

         upper.add(Double.valueOf(value));
      }

      ArrayList withUpper = new ArrayList(CollectionsKt.plus(vals, (Iterable) upper));
      ArrayList lower = new ArrayList(CollectionsKt.collectionSizeOrDefault(prediction, 10));
      for (PredictedPoint point : (List<PredictedPoint>) prediction) {
         Double lowerValue = point.lower;
         double value;
         if (lowerValue != null) {
            value = lowerValue;
         } else {
            value = point.mgdl;
         }

         lower.add(Double.valueOf(value));
      }

      ArrayList all = new ArrayList(CollectionsKt.plus(withUpper, (Iterable) lower));
      Double minAll = CollectionsKt.minOrNull((Iterable<Double>) all);
      // The lower limit is the smaller of lowMgdl - 15 and the data minimum - 12, never below 39.
      // Example: lowMgdl 70 and a data minimum of 95 give min(55, 83) = 55.
      double minY = Math.min(loMgdl - 15.0, (minAll != null ? minAll.doubleValue() : 60.0) - 12);
      if (minY < 39.0) {
         minY = 39.0;
      }

      Double maxAll = CollectionsKt.maxOrNull((Iterable<Double>) all);
      // The upper limit is the larger of highMgdl + 40 and the data maximum + 12, never above 401.
      // Example: highMgdl 180 and a maximum of 210 give max(220, 222) = 222.
      double maxY = Math.max(hiMgdl + 40.0, (maxAll != null ? maxAll.doubleValue() : 220.0) + 12);
      if (maxY > 401.0) {
         maxY = 401.0;
      }

      float heightF = height;
      float labelSize = 0.12F * heightF;
      float markerUnit;
      if (compact) {
         // markerUnit scales stroke widths, dot radii and gaps. Compact uses 1.3% of the height
         // with a 4.5 px floor. Full uses a sixtieth of the height with a 2.5 px floor, so a 300
         // px chart gives 5.
         markerUnit = Math.max(4.5F, 0.013F * heightF);
      } else {
         markerUnit = Math.max(2.5F, heightF / 60.0F);
      }

      // r is the base marker radius for carbs, bolus and basal markers.
      float r = markerUnit * 1.25F;
      Typeface typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
      Paint labelP = new Paint(Paint.ANTI_ALIAS_FLAG);
      labelP.setColor(palette.textColor);
      labelP.setTextSize(labelSize);
      labelP.setTypeface(typeface);
      // Each marker row is 1.25 label heights tall and collapses to 0 when it has nothing to show;
      // the x-axis row exists only when labels are shown.
      float carbsH = carbsInView.isEmpty() ? 0.0F : labelSize * 1.25F;
      float basalH = basalUnmatched.isEmpty() ? 0.0F : labelSize * 1.25F;
      float bolusH = bolusInView.isEmpty() ? 0.0F : labelSize * 1.25F;
      float xAxisH = showLabels ? 1.35F * labelSize : 0.0F;
      float yAxisW;
      if (!compact && !insetAxis) {
         if (showLabels) {
            // The side-axis width fits the formatted high limit plus half a label of padding.
            yAxisW = labelP.measureText(unit.format(hiMgdl)) + labelSize * 0.5F;
         } else {
            yAxisW = 2.0F;
         }
      } else {
         yAxisW = 0.0F;
      }

      // The right edge of the plot is the full width when compact, width minus edgeMargin when
      // inset, and otherwise width minus 2.5 marker units.
      float plotRight = compact ? width : insetAxis ? width - edgeMargin : width - markerUnit * 2.5F;
      RectF gr;
      if (compact) {
         float widthF = width;
         gr = new RectF(0.09F * widthF, heightF * 0.06F, widthF * 0.91F, heightF * 0.94F);
      } else {
         // Top to bottom, the full layout stacks 2 marker units plus the carbs row, then the plot.
         // Below the plot come one marker unit, the basal row, the bolus row and the x-axis
         // labels.
         gr = new RectF(yAxisW, 2 * markerUnit + carbsH, plotRight, heightF - xAxisH - basalH - bolusH - markerUnit);
      }

      float yHigh = valueToYScaled(gr, minY, maxY, hiMgdl);
      float yLow = valueToYScaled(gr, minY, maxY, loMgdl);
      Paint fillP = new Paint(Paint.ANTI_ALIAS_FLAG);
      // With flag value 256 clear, only a translucent band between the limit lines is drawn,
      // across the full bitmap width, and the bitmap is returned at once.
      if (rangeBandOnly) {
         fillP.setColor(685103322);
         c.drawRect(0.0F, yHigh, width, yLow, fillP);
         return bitmap;
      }

      if (!compact) {
         Paint gridP = new Paint(Paint.ANTI_ALIAS_FLAG);
         gridP.setColor(palette.gridColor);
         gridP.setStrokeWidth(Math.max(1.0F, markerUnit / 2.5F));
         labelP.setTextAlign(Align.CENTER);
         // Draws one vertical line per whole hour back from anchorMs, from chartHours down to 1.
         // The loop counts the local chartHours down, so it is 0 afterwards.
         for (; chartHours > 0; chartHours--) {
            float gridX = timeToXScaled(gr, startMs, endMs, anchorMs - chartHours * 3600000L);
            c.drawLine(gridX, gr.top, gridX, gr.bottom, gridP);
            float halfLabel = labelP.measureText("-" + chartHours + "h") / 2;
            // An hour label is drawn centred on its line only when it fits inside the edge
            // margins; others are skipped.
            if (showLabels && gridX - halfLabel >= edgeMargin && gridX + halfLabel <= width - edgeMargin) {
               c.drawText(ProtoUtils.concatIntString("-", chartHours, "h"), gridX, heightF - labelSize * 0.3F, labelP);
            }
         }
      }

      if (!compact) {
         fillP.setColor(palette.rangeFillColor);
         c.drawRect(gr.left, yHigh, gr.right, yLow, fillP);
      }

      if (!compact) {
         Paint rangeP = new Paint(Paint.ANTI_ALIAS_FLAG);
         rangeP.setStyle(Style.STROKE);
         rangeP.setColor(palette.rangeLineColor);
         rangeP.setStrokeWidth(Math.max(1.0F, markerUnit / 2.5F));
         float dash = markerUnit * 1.5F;
         rangeP.setPathEffect(new DashPathEffect(new float[]{dash, dash}, 0.0F));
         c.drawLine(gr.left, yHigh, gr.right, yHigh, rangeP);
         c.drawLine(gr.left, yLow, gr.right, yLow, rangeP);
      }

      // The inset layout draws the low and high limit labels inside the plot at edgeMargin with an
      // outline, just above each line. The side-axis layout right-aligns them left of gr, roughly
      // centred on each line.
      if (showLabels && insetAxis) {
         labelP.setTextAlign(Align.LEFT);
         Iterator levels = CollectionsKt.listOf(new Integer[]{loMgdl, hiMgdl}).iterator();
         while (levels.hasNext()) {
            double level = ((Number) levels.next()).intValue();
            drawOutlinedText(c, unit.format(level), edgeMargin, valueToYScaled(gr, minY, maxY, level) - labelSize * 0.3F, labelP, palette.textColor, palette.outlineColor);
         }
      } else if (showLabels) {
         labelP.setTextAlign(Align.RIGHT);
         Iterator levels = CollectionsKt.listOf(new Integer[]{loMgdl, hiMgdl}).iterator();
         while (levels.hasNext()) {
            double level = ((Number) levels.next()).intValue();
            String text = unit.format(level);
            float left = gr.left;
            float offset = labelSize * 0.35F;
            c.drawText(text, left - offset, valueToYScaled(gr, minY, maxY, level) + offset, labelP);
         }
      }

      GlucoseReading latest = (GlucoseReading) CollectionsKt.lastOrNull(readingsInView);
      // The prediction is drawn only when a reading is also in view, because both the cone and the
      // line start from the latest reading's position.
      if (!prediction.isEmpty() && latest != null) {
         float latestX = timeToXScaled(gr, startMs, endMs, latest.timeMillis);
         float latestY = valueToYScaled(gr, minY, maxY, latest.mgdl);
         PointF start = new PointF(latestX, latestY);
         // This is a labelled block, so the check below can abandon the cone without skipping the
         // prediction line after it.
         cone: {
            if (!compact) {
               // the cone needs both bounds on every predicted point
               if (!prediction.isEmpty()) {
                  for (PredictedPoint point : (List<PredictedPoint>) prediction) {
                     if (point.lower != null && point.upper != null) {
                        continue;
                     }

                     break cone;
                  }
               }

               Path conePath = new Path();
               conePath.moveTo(start.x, start.y);
               // The outline runs forward along the upper bounds and back along the lower bounds,
               // then closes to the latest reading, forming a band.
               for (PredictedPoint point : (List<PredictedPoint>) prediction) {
                  float pointX = timeToXScaled(gr, startMs, endMs, point.timeMillis);
                  Double upperValue = point.upper;
                  conePath.lineTo(pointX, valueToYScaled(gr, minY, maxY, upperValue));
               }

               ListIterator reversed = prediction.listIterator(prediction.size());
               while (true) {
                  if (!reversed.hasPrevious()) {
                     break;
                  }

                  PredictedPoint point = (PredictedPoint) reversed.previous();
                  float pointX = timeToXScaled(gr, startMs, endMs, point.timeMillis);
                  Double lowerValue = point.lower;
                  conePath.lineTo(pointX, valueToYScaled(gr, minY, maxY, lowerValue));
               }

               conePath.close();
               // The cone fill keeps the prediction colour's RGB with alpha 0x2e.
               fillP.setColor(predictionColor & 0xffffff | 0x2e000000);
               c.drawPath(conePath, fillP);
            }
         }

         // The prediction line is prefixed with the latest reading's point, so it joins the
         // reading line without a gap.
         List head = CollectionsKt.listOf(start);
         ArrayList predictedPoints = new ArrayList(CollectionsKt.collectionSizeOrDefault(prediction, 10));
         for (PredictedPoint point : (List<PredictedPoint>) prediction) {
            float pointX = timeToXScaled(gr, startMs, endMs, point.timeMillis);
            float pointY = valueToYScaled(gr, minY, maxY, point.mgdl);
            predictedPoints.add(new PointF(pointX, pointY));
         }

         Path predictionPath = smoothPath(CollectionsKt.plus(head, (Iterable) predictedPoints));
         Paint predictionP = new Paint(Paint.ANTI_ALIAS_FLAG);
         predictionP.setStyle(Style.STROKE);
         predictionP.setColor(predictionColor);
         predictionP.setStrokeWidth(markerUnit * 0.85F);
         predictionP.setStrokeCap(Cap.ROUND);
         predictionP.setStrokeJoin(Join.ROUND);
         c.drawPath(predictionPath, predictionP);
      }

      // Splits the readings in view into runs of screen points. The list starts with one empty
      // run, so the first reading has somewhere to go.
      ArrayList segments = CollectionsKt.arrayListOf(new List[]{new ArrayList<>()});
      int segmentReadingCount = readingsInView.size();
      int position = 0;
      int segmentReadingIndex = 0;
      while (segmentReadingIndex < segmentReadingCount) {
         Object next = readingsInView.get(segmentReadingIndex);
         segmentReadingIndex++;
         int nextPosition = position + 1;

         GlucoseReading reading = (GlucoseReading) next;
         // position is the index of the current reading. Decrementing it reads the previous
         // reading, and it is then set to nextPosition, the current index + 1, for the next round.
         if (position > 0) {
            long time = reading.timeMillis;
            position--;
            // a gap of more than 12 minutes starts a new segment
            if (time - ((GlucoseReading) readingsInView.get(position)).timeMillis > 720000L) {
               // Example: readings 15 minutes apart (900000 ms) end up in separate runs, while a
               // 5-minute step stays in the same run.
               segments.add(new ArrayList());
            }
         }

         Collection current = (Collection) CollectionsKt.last(segments);
         float pointX = timeToXScaled(gr, startMs, endMs, reading.timeMillis);
         float pointY = valueToYScaled(gr, minY, maxY, reading.mgdl);
         current.add(new PointF(pointX, pointY));
         position = nextPosition;
      }

      // Defines three horizontal bands in screen y, each as (top, bottom, colour): above the high
      // line, between the lines, and from the low line to the bitmap bottom.
      Triple[] bandArray = new Triple[3];
      bandArray[0] = new Triple(0.0F, yHigh, palette.highColor);
      bandArray[1] = new Triple(yHigh, yLow, palette.inRangeColor);
      bandArray[2] = new Triple(yLow, heightF, lowColor);
      List bands = CollectionsKt.listOf(bandArray);
      Paint lineP = new Paint(Paint.ANTI_ALIAS_FLAG);
      lineP.setStyle(Style.STROKE);
      lineP.setStrokeWidth(markerUnit);
      lineP.setStrokeCap(Cap.ROUND);
      lineP.setStrokeJoin(Join.ROUND);
      // Empty runs are dropped. Only the leading placeholder can be empty, when no reading is in
      // view, because a new run is added only just before a reading goes into it.
      ArrayList nonEmpty = new ArrayList();
      int allSegmentCount = segments.size();
      for (int segmentIndex = 0; segmentIndex < allSegmentCount; segmentIndex++) {
         Object segment = segments.get(segmentIndex);
         if (!((List) segment).isEmpty()) {
            nonEmpty.add(segment);
         }
      }

      int segmentCount = nonEmpty.size();
      int segmentIndex = 0;
      while (segmentIndex < segmentCount) {
         List points = (List) nonEmpty.get(segmentIndex);
         segmentIndex++;
         Path path = smoothPath(points);
         // The area fill under the line exists only in the full, non-forecast chart and needs two
         // or more points.
         if (points.size() > 1 && !forecastPalette && !compact) {
            // The fill copies the smoothed line and closes it down to gr.bottom at the last and
            // first x.
            Path fill = new Path(path);
            fill.lineTo(((PointF) CollectionsKt.last(points)).x, gr.bottom);
            fill.lineTo(((PointF) CollectionsKt.first(points)).x, gr.bottom);
            fill.close();
            // bandColorAt is built over bands, and its result is read as a colour for a screen y.
            Lookup bandColorAt = new Lookup(bands);
            float segStart = ((PointF) CollectionsKt.first(points)).x;
            // The width is at least 1 px, so the stop division in addColorStop never divides by
            // zero.
            float segWidth = Math.max(((PointF) CollectionsKt.last(points)).x - segStart, 1.0F);
            ArrayList colors = new ArrayList();
            ArrayList stops = new ArrayList();
            // Gradient stops are the colour at the first point, then two stops at each limit
            // crossing, then the colour at the last point. Each crossing pair is the old colour
            // and the new colour at the same x, which gives a hard colour change.
            addColorStop(colors, stops, segStart, segWidth, segStart, ((Number) bandColorAt.transform(((PointF) CollectionsKt.first(points)).y)).intValue());
            int lastPoint = points.size() - 1;
            int pointIndex = 0;
            while (pointIndex < lastPoint) {
               PointF from = (PointF) points.get(pointIndex);
               pointIndex++;
               PointF to = (PointF) points.get(pointIndex);
               // step past a boundary to pick the colour of the band being entered
               float nudge = to.y > from.y ? 0.5F : -0.5F;
               Iterable boundaries = CollectionsKt.listOf(new Float[]{yHigh, yLow});
               ArrayList crossed = new ArrayList();
               for (Object boundary : boundaries) {
                  float level = ((Number) boundary).floatValue();
                  float fromOffset = from.y - level;
                  // A boundary counts as crossed when the two points lie on opposite sides of it,
                  // meaning the offsets have opposite signs. Touching it exactly does not count.
                  if ((to.y - level) * fromOffset < 0.0F) {
                     crossed.add(boundary);
                  }
               }

               ArrayList crossings = new ArrayList(CollectionsKt.collectionSizeOrDefault(crossed, 10));
               int crossedCount = crossed.size();
               int crossedIndex = 0;
               while (crossedIndex < crossedCount) {
                  float level = ((Number) crossed.get(crossedIndex)).floatValue();
                  crossedIndex++;
                  float startX = from.x;
                  float dx = to.x - startX;
                  float startY = from.y;
                  // The crossing x comes from straight-line interpolation between the two points,
                  // not from the smoothed curve. Example: from (100, 40) to (140, 80) with a
                  // boundary at y 60 gives 20 * 40 / 40 + 100 = 120.
                  Float crossX = (level - startY) * dx / (to.y - startY) + startX;
                  crossings.add(new Pair(level, crossX));
               }

               // Crossings are ordered with ChartComparator(2) before their stops are appended.
               for (Pair crossing : (List<Pair>) CollectionsKt.sortedWith(crossings, new ChartComparator(2))) {
                  float level = ((Number) crossing.getFirst()).floatValue();
                  float crossX = ((Number) crossing.getSecond()).floatValue();
                  addColorStop(colors, stops, segStart, segWidth, crossX, ((Number) CollectionsKt.last(colors)).intValue());
                  // The colour after the crossing is looked up half a pixel past the boundary in
                  // the direction of travel, because the boundary y itself lies on the edge
                  // between two bands.
                  addColorStop(colors, stops, segStart, segWidth, crossX, ((Number) bandColorAt.transform(level + nudge)).intValue());
               }
            }

            addColorStop(colors, stops, segStart, segWidth, ((PointF) CollectionsKt.last(points)).x,
               ((Number) bandColorAt.transform(((PointF) CollectionsKt.last(points)).y)).intValue());
            float segEnd = segStart + segWidth;
            int[] colorArray = new int[colors.size()];
            int colorCount = colors.size();
            for (int colorIndex = 0; colorIndex < colorCount; colorIndex++) {
               colorArray[colorIndex] = ((Number) colors.get(colorIndex)).intValue();
            }

            float[] stopArray = new float[stops.size()];
            int stopCount = stops.size();
            for (int stopIndex = 0; stopIndex < stopCount; stopIndex++) {
               stopArray[stopIndex] = ((Number) stops.get(stopIndex)).floatValue();
            }

            // A horizontal gradient spans the segment; CLAMP repeats the end colours beyond it.
            LinearGradient horizontal = new LinearGradient(segStart, 0.0F, segEnd, 0.0F, colorArray, stopArray, Shader.TileMode.CLAMP);
            Iterator pointIterator = points.iterator();
            if (!pointIterator.hasNext()) {
               throw new NoSuchElementException();
            }

            float topY = ((PointF) pointIterator.next()).y;
            while (pointIterator.hasNext()) {
               topY = Math.min(topY, ((PointF) pointIterator.next()).y);
            }

            // fade the fill out towards the bottom of the plot
            LinearGradient fade = new LinearGradient(0.0F, topY, 0.0F, gr.bottom, Color.BLACK, Color.TRANSPARENT, Shader.TileMode.CLAMP);
            // DST_IN keeps the horizontal colours and takes alpha from the fade, so the fill runs
            // from the gradient at the highest point to transparent at gr.bottom.
            fillP.setShader(new ComposeShader(horizontal, fade, PorterDuff.Mode.DST_IN));
            c.drawPath(fill, fillP);
            // The shader is cleared so that later fills with fillP use a plain colour again.
            fillP.setShader(null);
         }

         if (forecastPalette) {
            // Uses the same margin as rangeColor. The gradient positions are fractions of the gr
            // height at these levels: the high limit, the high limit minus one and two margins,
            // the low limit plus two and one margins, and the low limit. Since the margin is at
            // most a sixth of the range, these positions stay ascending whenever the high limit
            // exceeds the low one.
            double margin = Math.min(20.0, (hiMgdl - loMgdl) / 6.0);
            float highStop = (yHigh - gr.top) / gr.height();
            float highInner = (valueToYScaled(gr, minY, maxY, hiMgdl - margin) - gr.top) / gr.height();
            double doubleMargin = 2 * margin;
            float[] positions = {0.0F, highStop, highInner, (valueToYScaled(gr, minY, maxY, hiMgdl - doubleMargin) - gr.top) / gr.height(),
               (valueToYScaled(gr, minY, maxY, loMgdl + doubleMargin) - gr.top) / gr.height(),
               (valueToYScaled(gr, minY, maxY, loMgdl + margin) - gr.top) / gr.height(), (yLow - gr.top) / gr.height(), 1.0F};
            float top = gr.top;
            float bottom = gr.bottom;
            int outer = palette.lowColor;
            int edge = palette == alert ? -4753121 : -865972;
            int inner = palette.inRangeColor;
            // Colours follow the positions: lowColor outside the limits, the edge colour at each
            // limit margin and inRangeColor in the middle. The edge colour is chosen by the same
            // PREDICTION_ALERT test that rangeColor uses.
            int[] gradientColors = {outer, outer, edge, inner, inner, palette == alert ? -4753121 : -865972, outer, outer};
            lineP.setShader(new LinearGradient(0.0F, top, 0.0F, bottom, gradientColors, positions, Shader.TileMode.CLAMP));
            // A run of one point is drawn as a dot of 0.8 marker units, because a path holding
            // only a moveTo draws nothing.
            if (points.size() == 1) {
               c.drawCircle(((PointF) points.get(0)).x, ((PointF) points.get(0)).y, markerUnit * 0.8F, lineP);
            } else {
               c.drawPath(path, lineP);
            }

            lineP.setShader(null);
         } else {
            // The non-forecast line is drawn once per band, each time clipped to that band's strip
            // and painted in its colour, so the colour changes exactly at the limit lines.
            for (Triple band : (List<Triple>) bands) {
               float bandTop = ((Number) band.getFirst()).floatValue();
               float bandBottom = ((Number) band.getSecond()).floatValue();
               int bandColor = ((Number) band.getThird()).intValue();
               // save and restore bracket each clip, so the next band starts from an unclipped
               // canvas.
               c.save();
               c.clipRect(0.0F, bandTop, width, bandBottom);
               lineP.setColor(bandColor);
               if (points.size() == 1) {
                  c.drawCircle(((PointF) points.get(0)).x, ((PointF) points.get(0)).y, markerUnit * 0.8F, lineP);
               } else {
                  c.drawPath(path, lineP);
               }

               c.restore();
            }
         }
      }

      // When the latest reading's rangeColor equals lowColor, the last straight step of the last
      // run is redrawn in lowColor over the gradient line. The shader was already cleared above.
      if (forecastPalette && latest != null && rangeColor(latest.mgdl, state, latest.trend, palette) == lowColor) {
         List lastSegment = (List) CollectionsKt.lastOrNull(segments);
         if (lastSegment == null) {
            lastSegment = empty;
         }

         if (lastSegment.size() >= 2) {
            lineP.setColor(lowColor);
            c.drawLine(((PointF) lastSegment.get(lastSegment.size() - 2)).x, ((PointF) lastSegment.get(lastSegment.size() - 2)).y,
               ((PointF) CollectionsKt.last(lastSegment)).x, ((PointF) CollectionsKt.last(lastSegment)).y, lineP);
         }
      }

      if (forecastPalette && latest != null) {
         List lastSegment = (List) CollectionsKt.lastOrNull(segments);
         List recentPoints = lastSegment != null ? lastSegment : empty;
         float lastX = timeToXScaled(gr, startMs, endMs, latest.timeMillis);
         Paint ringP = new Paint(Paint.ANTI_ALIAS_FLAG);
         ringP.setStyle(Style.STROKE);
         ringP.setColor(palette == alert ? -9077384 : -4670791);
         ringP.setStrokeWidth(markerUnit * 0.8F);
         // Walks the last run backwards from the latest reading and rings at most two earlier
         // points. lastX moves to each ringed point, so the next gap is measured from it; the
         // latest point itself is skipped because its gap is 0.
         ListIterator reversed = recentPoints.listIterator(recentPoints.size());
         int drawn = 0;
         while (true) {
            if (!reversed.hasPrevious()) {
               break;
            }

            PointF point = (PointF) reversed.previous();
            float pointX = point.x;
            // keep rings at least seven marker units apart
            if (lastX - pointX < 7 * markerUnit) {
               continue;
            }

            c.drawCircle(pointX, point.y, markerUnit * 2.0F, ringP);
            lastX = point.x;
            if (++drawn == 2) {
               break;
            }
         }

         // A slightly larger ring marks the last predicted point.
         PredictedPoint lastPredicted = (PredictedPoint) CollectionsKt.lastOrNull(prediction);
         if (lastPredicted != null) {
            c.drawCircle(timeToXScaled(gr, startMs, endMs, lastPredicted.timeMillis), valueToYScaled(gr, minY, maxY, lastPredicted.mgdl), markerUnit * 2.1F, ringP);
         }
      }

      if (latest != null) {
         int mgdl = latest.mgdl;
         float latestX = timeToXScaled(gr, startMs, endMs, latest.timeMillis);
         float latestY = valueToYScaled(gr, minY, maxY, mgdl);
         int dotColor;
         // Forecast palettes colour the dot by rangeColor, which includes the trend; other
         // palettes use a plain three-way test against the limits.
         if (forecastPalette) {
            dotColor = rangeColor(mgdl, state, latest.trend, palette);
         } else {
            double value = mgdl;
            Settings range = state.settings;
            if (value < range.lowMgdl) {
               dotColor = palette.lowColor;
            } else if (value > range.highMgdl) {
               dotColor = palette.highColor;
            } else {
               dotColor = palette.inRangeColor;
            }
         }

         if (!forecastPalette) {
            // The non-forecast dot is layered: a 25%-alpha halo of 3.2 units, an outline disc of
            // 2.1 units, then the solid dot of 1.5 units on top.
            fillP.setColor(dotColor & 0xffffff | 0x40000000);
            c.drawCircle(latestX, latestY, markerUnit * 3.2F, fillP);
            fillP.setColor(palette.outlineColor);
            c.drawCircle(latestX, latestY, markerUnit * 2.1F, fillP);
         }

         fillP.setColor(dotColor);
         c.drawCircle(latestX, latestY, markerUnit * (forecastPalette ? 2.5F : 1.5F), fillP);
      }

      // labelBold copies labelP, so the changes made here do not affect the axis labels.
      Paint labelBold = new Paint(labelP);
      labelBold.setTextSize(labelSize * 0.95F);
      labelBold.setTextAlign(Align.LEFT);
      labelBold.setTypeface(Typeface.DEFAULT_BOLD);
      if (!carbsInView.isEmpty()) {
         // Carbs sit in the top row; the row centre is half the row plus one marker unit from the
         // top edge.
         drawPointLabels(fillP, c, markerUnit, r, showLabels, edgeMargin, labelBold, width, labelSize, palette, gr, startMs, endMs, carbsInView,
            carbsH / 2 + markerUnit, palette.carbsColor, new Transformer(1));
      }

      // Basal labels are checked only against each other; carbs and bolus labels never enter
      // labelBoxes.
      ArrayList labelBoxes = new ArrayList();
      int basalCount = basalInView.size();
      int basalIndex = 0;
      while (basalIndex < basalCount) {
         EventMarker marker = (EventMarker) basalInView.get(basalIndex);
         basalIndex++;
         long time = marker.timeMillis;
         boolean dimmed = marker.dimmed;
         double units = marker.units;
         GlucoseReading nearest = findNearestSample(readingsInView, time);
         float markerX = timeToXScaled(gr, startMs, endMs, marker.timeMillis);
         float markerY;
         // Basal markers with a reading within 10 minutes sit on that reading's y; the rest are
         // centred in the basal row under the plot.
         if (nearest != null) {
            markerY = valueToYScaled(gr, minY, maxY, nearest.mgdl);
         } else {
            markerY = gr.bottom + markerUnit + basalH / 2;
         }

         // dot size grows with the square root of the dose
         float radius = kotlin.ranges.RangesKt.coerceIn(((float) Math.sqrt(units < 0.0 ? 0.0 : units) * 0.35F + 0.75F) * r, r * 0.8F, r * 2.1F);
         // Example for the radius: r 6.25 and 4 units give (2 * 0.35 + 0.75) * 6.25 ≈ 9.06, which
         // is inside the 5 to 13.1 clamp. 0 units give 4.69, which is raised to 5, and negative
         // units count as 0.
         int color = palette.basalColor;
         if (dimmed) {
            // A dimmed basal marker keeps its RGB with alpha 0x99 and gets no label.
            color = color & 0xffffff | 0x99000000;
         }

         fillP.setColor(color);
         c.drawCircle(markerX, markerY, radius, fillP);
         if (showLabels && !dimmed) {
            String text = Formatters.formatDecimal(units, 1).concat("U");
            float textW = labelBold.measureText(text);
            float rightOf = markerX + radius + markerUnit;
            Float rightX = rightOf;
            float limit = width - edgeMargin;
            // The label goes right of the dot when it fits before width - edgeMargin; otherwise it
            // is mirrored to the left. A null rightX marks that fallback.
            if (!(rightOf + textW <= limit)) {
               rightX = null;
            }

            float textX;
            if (rightX != null) {
               textX = rightX;
            } else {
               textX = markerX - radius - markerUnit - textW;
            }

            // Without a reading, the label is centred on the row dot. With one, it sits above the
            // dot, but its baseline never goes above one text height below gr.top.
            float baseline;
            if (nearest == null) {
               baseline = 0.34F * labelSize + markerY;
            } else {
               float above = markerY - radius - markerUnit;
               float top = gr.top;
               baseline = labelBold.getTextSize() + top;
               if (!(above < baseline)) {
                  baseline = above;
               }
            }

            float boxTop = baseline - labelBold.getTextSize();
            RectF box = new RectF(textX, boxTop, textW + textX, baseline + markerUnit);
            // Labels that still cross the margins or hit an earlier basal label are dropped.
            if (textX >= edgeMargin && box.right <= limit) {
               boolean overlaps = false;
               for (Object other : labelBoxes) {
                  if (RectF.intersects((RectF) other, box)) {
                     overlaps = true;
                     break;
                  }
               }

               if (!overlaps) {
                  drawOutlinedText(c, text, textX, baseline, labelBold, palette.basalColor, palette.outlineColor);
                  labelBoxes.add(box);
               }
            }
         }
      }

      if (!bolusInView.isEmpty()) {
         // The bolus row sits below the basal row and uses its own label transformer.
         drawPointLabels(fillP, c, markerUnit, r, showLabels, edgeMargin, labelBold, width, labelSize, palette, gr, startMs, endMs, bolusInView,
            bolusH / 2 + (gr.bottom + markerUnit + basalH), palette.textColor, new Transformer(2));
      }

      // A full chart with no readings in view shows a centred placeholder text.
      if (readingsInView.isEmpty() && !compact) {
         labelP.setTextAlign(Align.CENTER);
         c.drawText("No readings", gr.centerX(), labelSize * 0.35F + gr.centerY(), labelP);
      }

      if (compact) {
         // Compact charts have no marker rows. Basal markers between startMs and now are taken
         // straight from state.treatments and drawn as dots on the reading line through
         // drawReadingDots.
         ArrayList recentBasal = new ArrayList();
         for (Object o : treatments) {
            EventMarker marker = (EventMarker) o;
            if (marker.isBasal()) {
               long time = marker.timeMillis;
               if (startMs <= time && time <= now) {
                  recentBasal.add(o);
               }
            }
         }

         drawReadingDots(c, recentBasal, new XMapper(gr, startMs, endMs), new ValueAxis(gr, minY, maxY), new Lookup(readingsInView), palette, width);
         PredictedPoint lastPredicted = (PredictedPoint) CollectionsKt.lastOrNull(prediction);
         if (lastPredicted != null) {
            // The compact footer shows the last predicted value and the horizon. It is centred at
            // a fixed y of 378 px with 26 px text, regardless of the bitmap height.
            String text = unit.format(lastPredicted.mgdl) + " in " + horizonMin + " min";
            Paint predictionTextP = new Paint(Paint.ANTI_ALIAS_FLAG);
            predictionTextP.setColor(predictionColor);
            predictionTextP.setTextAlign(Align.CENTER);
            predictionTextP.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
            predictionTextP.setTextSize(26.0F);
            drawOutlinedText(c, text, width / 2.0F, 378.0F, predictionTextP, palette.predictionColor, Color.BLACK);
         }
      }

      return bitmap;
   }

   /**
    * Returns the reading closest in time to t, or null when the list is empty or the closest
    * reading is more than 600000 ms (10 minutes) away. On equal distances the earlier entry wins,
    * because only a strictly smaller distance replaces it.
    */
   public static final GlucoseReading findNearestSample(ArrayList<GlucoseReading> samples, long t) {
      Iterator iterator = samples.iterator();
      Object nearest;
      if (!iterator.hasNext()) {
         nearest = null;
      } else {
         nearest = iterator.next();
         if (iterator.hasNext()) {
            long best = Math.abs(((GlucoseReading) nearest).timeMillis - t);
            do {
               Object candidate = iterator.next();
               long distance = Math.abs(((GlucoseReading) candidate).timeMillis - t);
               if (best > distance) {
                  nearest = candidate;
                  best = distance;
               }
            } while (iterator.hasNext());
         }
      }

      GlucoseReading reading = (GlucoseReading) nearest;
      if (reading != null && Math.abs(reading.timeMillis - t) <= 600000L) {
         return reading;
      }

      return null;
   }

   /**
    * Draws one marker per event in a horizontal row at baseY, optionally with a label. Events are
    * first ordered by a TransformComparator holding the label transformer. An event with a null
    * label gets a thin 0.7-unit-wide rounded bar at alpha 0x99 and no text. Other events get a
    * square below the row if they are bolus events, otherwise a circle on it.
    */
   public static final void drawPointLabels(
      Paint tintP,
      Canvas c,
      float unit,
      float r,
      boolean showText,
      float xRightMargin,
      Paint labelP,
      int widthPx,
      float labelSize,
      ResourceMode theme,
      RectF gr,
      long startMs,
      long endMs,
      ArrayList<EventMarker> pts,
      float baseY,
      int color,
      app.tile.api.Transformer label
   ) {
      TransformComparator comparator = new TransformComparator();
      comparator.transform = label;
      Iterator iterator = CollectionsKt.sortedWith(pts, comparator).iterator();
      // labelX is where the next label may start. Each drawn label pushes it to the label's right
      // end plus 2r, and labels that would start earlier are skipped rather than shifted.
      float labelX = Float.NEGATIVE_INFINITY;

      while (iterator.hasNext()) {
         EventMarker nextMarker = (EventMarker) iterator.next();
         float x = timeToXScaled(gr, startMs, endMs, nextMarker.timeMillis);
         String text = (String) label.transform(nextMarker);
         if (text == null) {
            tintP.setColor(0xffffff & color | 0x99000000);
            float halfWidth = 0.35F * unit;
            c.drawRoundRect(x - halfWidth, baseY - r, x + halfWidth, baseY + r, unit, unit, tintP);
            continue;
         }

         tintP.setColor(color);
         if (nextMarker.isBolus()) {
            // The bolus square is 2r wide and spans from 1.4r to 2.6r below baseY.
            c.drawRect(x - r, 1.4F * r + baseY, x + r, 2.6F * r + baseY, tintP);
         } else {
            c.drawCircle(x, baseY, r, tintP);
         }

         // The label starts 1.6r right of the marker centre and must also fit between the two
         // margins.
         float lx = 1.6F * r + x;
         if (showText && lx >= labelX && lx >= xRightMargin && labelP.measureText(text) + lx <= widthPx - xRightMargin) {
            float ly = (nextMarker.isBolus() ? 0.05F : 0.34F) * labelSize + baseY;
            drawOutlinedText(c, text, lx, ly, labelP, color, theme.outlineColor);
            labelX = labelP.measureText(text) + lx + 2 * r;
         }
      }
   }

   /**
    * Maps startMs to rect.left and endMs to rect.right; times outside the range land outside rect.
    * It needs endMs > startMs for a finite result. Example: width 300, a 3 h window and a time 1 h
    * in give left + 100.
    */
   public static final float timeToXScaled(RectF rect, long startMs, long endMs, long timeMs) {
      return rect.width() * ((float) (timeMs - startMs) / (endMs - startMs)) + rect.left;
   }

   /**
    * Uses the same inverse mapping as valueToY, with plain doubles for the range: minVal lands at
    * rect.bottom and maxVal at rect.top.
    */
   public static final float valueToYScaled(RectF rect, double minVal, double maxVal, double value) {
      return rect.bottom - rect.height() * (float) ((value - minVal) / (maxVal - minVal));
   }

   /**
    * Works like timeToXScaled but takes the window length instead of its end, as timeToX does.
    */
   public static final float timeToXSpan(RectF rect, long startMs, long spanMs, long timeMs) {
      return rect.width() * ((float) (timeMs - startMs) / spanMs) + rect.left;
   }

   /**
    * Computes the same result as valueToYScaled for the same arguments.
    */
   public static final float valueToYSpan(RectF rect, double minVal, double maxVal, double value) {
      return rect.bottom - rect.height() * (float) ((value - minVal) / (maxVal - minVal));
   }

   /**
    * Builds a path through every point, with one cubic segment per neighbouring pair. An empty
    * list gives an empty path, and one point gives a lone moveTo.
    */
   public static Path smoothPath(List<PointF> points) {
      Path path = new Path();
      if (points.isEmpty()) {
         return path;
      } else {
         path.moveTo(points.get(0).x, points.get(0).y);
         float divisor = 6.0F;
         int n = points.size() - 1;
         int i = 0;

         // Catmull-Rom style control points through neighbouring samples
         while (i < n) {
            // At the ends the missing neighbour is replaced by the end point itself, so the first
            // and last tangents use only one side.
            PointF p0 = points.get(Math.max(i - 1, 0));
            PointF p1 = points.get(i);
            PointF p2 = points.get(i + 1);
            PointF p3 = points.get(Math.min(i + 2, points.size() - 1));
            // Each control point offsets a segment end by a sixth of the chord between that end's
            // two neighbours. Example: points (0,0), (10,10) and (20,0) give first-segment
            // controls of (1.67, 1.67) and (6.67, 10).
            path.cubicTo(
               p1.x + (p2.x - p0.x) / divisor,
               p1.y + (p2.y - p0.y) / divisor,
               p2.x - (p3.x - p1.x) / divisor,
               p2.y - (p3.y - p1.y) / divisor,
               p2.x,
               p2.y
            );
            ++i;
         }

         return path;
      }
   }
}
