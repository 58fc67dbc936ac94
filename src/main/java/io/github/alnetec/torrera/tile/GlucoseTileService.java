/*
 * Builds the glucose watch tile from a GlucoseState. A chart image and the latest reading sit in
 * an inner box sized to 60% of the screen height. That box is frozen into a layout node and
 * attached as a resource reference to an outer column that starts with a small title line. The
 * inner box's fingerprint is added to the outer one. When the state's prediction has a first
 * point, a forecast line is appended last.
 */
package io.github.alnetec.torrera.tile;

import androidx.wear.protolayout.protobuf.GeneratedMessageLite;

import app.torrera.util.DimensionUtils;
import app.torrera.util.LayoutBuilder;
import kotlin.collections.CollectionsKt;
import app.data.GlucoseReading;
import app.data.GlucoseUnit;
import app.data.PredictedPoint;
import app.data.Prediction;
import state.Fingerprint;
import app.chart.ResourceMode;
import app.layout.proto.DeviceParameters;
import app.layout.proto.Column;
import protos.TileContentProtoBuilder;
import app.layout.proto.TileElementWrapper;
import app.layout.proto.TileLayoutNode;
import app.layout.proto.TileResourceRef;
import app.syvador.sync.GlucoseState;
import app.syvador.sync.Settings;
import tiles.Texts;
import app.tile.layout.TileLayouts;

public class GlucoseTileService extends TileLayouts {
   @Override
   public final LayoutBuilder buildTile(LayoutBuilder request, GlucoseState state) {
      LayoutBuilder root = new LayoutBuilder();
      root.setWidth(DimensionUtils.expand);
      // Screen height in dp times 0.6, the same fraction passed to renderChartImage, so chart and
      // box agree; a 200 dp screen gives 120 dp.
      root.setHeight(DimensionUtils.dp(((DeviceParameters)request.builder().instance).getScreenHeightDp() * 0.6F));
      root.setAlignment(1);
      root.centerVertically();
      root.addChild(renderChartImage(request, state, 0.6F));
      LayoutBuilder readingColumn = TileLayouts.buildColumn();
      Settings settings = state.settings;
      GlucoseUnit unit = settings.unit;
      GlucoseReading reading = state.latestReading();
      LayoutBuilder readingText;
      // With no reading there is no value to colour, so a fixed placeholder is shown instead of
      // value and trend.
      if (reading == null) {
         readingText = TileLayouts.buildTextElement("---", 40.0F, -1, true);
      } else {
         int mgdl = reading.mgdl;
         int color;
         // A stale state overrides range colouring, so an old low or high reading is never shown
         // in the alarm colours.
         if (GlucoseState.isStale(state)) {
            color = -6642776;
         } else {
            double value = mgdl;
            ResourceMode renderMode = this.getRenderMode();
            // The comparisons are strict, so a value equal to a limit counts as in range; with
            // lowMgdl 70, a reading of 70 gets inRangeColor and 69 gets lowColor.
            color = value < settings.lowMgdl
               ? renderMode.lowColor
               : (value > settings.highMgdl ? renderMode.highColor : renderMode.inRangeColor);
         }

         // The raw mg/dL value is formatted in the user's unit, then joined with a space and the
         // trend label into one text element.
         String formatted = unit.format(mgdl);
         readingText = TileLayouts.buildTextElement(Texts.concatThree(formatted, " ", reading.trend.label), 40.0F, color, true);
      }

      readingColumn.addChild(readingText);
      readingColumn.addChild(buildReadingLayout(state, 13.0F));
      root.addChild(readingColumn.build());
      // The inner layout is built here, so every child must already be added to root.
      TileLayoutNode layoutNode = (TileLayoutNode)((TileElementWrapper)root.proto).build();
      Fingerprint rootFingerprint = (Fingerprint)root.fingerprint;
      LayoutBuilder outerColumn = TileLayouts.buildColumn();
      outerColumn.addChild(TileLayouts.buildTextElement("TorreRa", 12.0F, -6642776, false));
      outerColumn.addChild(TileLayouts.buildHeightSpacer(2.0F));
      GeneratedMessageLite.Builder outerColumnBuilder = (TileContentProtoBuilder)outerColumn.proto;
      GeneratedMessageLite.Builder elementBuilder = TileResourceRef.newBuilder();
      // Generated lite builders must copy on write before their instance is mutated directly; the
      // same step is repeated for the outer column below.
      elementBuilder.copyOnWrite();
      TileResourceRef.setLayout(layoutNode, (TileResourceRef)elementBuilder.instance);
      TileResourceRef element = (TileResourceRef)elementBuilder.build();
      outerColumnBuilder.copyOnWrite();
      Column.setResource((Column)outerColumnBuilder.instance, element);
      Fingerprint outerFingerprint = (Fingerprint)outerColumn.fingerprint;
      // The inner box's fingerprint is added to the outer column's fingerprint, because the inner
      // content is embedded only as a resource.
      outerFingerprint.add(rootFingerprint);
      LayoutBuilder forecastText = null;
      Prediction prediction = state.prediction;
      PredictedPoint firstPredicted = null;
      // Only the first predicted point is used; a null prediction or an empty points list leaves
      // firstPredicted null and no forecast line is added.
      if (prediction != null) {
         firstPredicted = (PredictedPoint) CollectionsKt.firstOrNull(prediction.points);
      }

      if (firstPredicted != null) {
         // Reads as the formatted value, then " in ", the horizon and " min"; with a 20-minute
         // horizon it ends in "in 20 min".
         forecastText = TileLayouts.buildTextElement(
            unit.format(firstPredicted.mgdl)
               + " in "
               + state.horizonMinutes()
               + " min",
            13.0F,
            this.getRenderMode().predictionColor,
            false
         );
      }

      if (forecastText != null) {
         outerColumn.addChild(TileLayouts.buildHeightSpacer(4.0F));
         outerColumn.addChild(forecastText);
      }

      return outerColumn.build();
   }
}
