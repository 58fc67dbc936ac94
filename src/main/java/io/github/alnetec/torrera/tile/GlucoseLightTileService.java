/*
 * Variant of the full tile that renders in MINIMAL mode and whose isDarkMode always returns true,
 * set in its only constructor.
 */
package io.github.alnetec.torrera.tile;

import app.chart.ResourceMode;

public final class GlucoseLightTileService extends GlucoseAllTileService {
    public final boolean darkMode;

    public GlucoseLightTileService() {
        darkMode = true;
    }

    @Override public final ResourceMode getRenderMode() { return ResourceMode.MINIMAL; }

    @Override
    public final boolean isDarkMode() {
        return darkMode;
    }
}
