package app.transform;

import app.data.EventMarker;
import app.syvador.sync.SourceType;
import format.Formatters;

/**
 * Labels chosen by kind: 1 the carbs of a marker ("20g"), 2 the units of a bolus ("1.5U", none
 * for a dimmed automatic bolus), 6 an extra source after the main one (" + Nightscout").
 */
public final class Transformer implements app.tile.api.Transformer {
    public final int kind;

    public Transformer(int kind) {
        this.kind = kind;
    }

    @Override
    public Object transform(Object value) {
        switch (kind) {
            case 1:
                return Formatters.formatDecimal(((EventMarker) value).carbs, 0) + "g";
            case 2: {
                EventMarker m = (EventMarker) value;
                return m.dimmed ? null : Formatters.formatDecimal(m.units, 1) + "U";
            }
            default:
                return " + " + ((SourceType) value).label;
        }
    }
}
