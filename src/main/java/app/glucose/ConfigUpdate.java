package app.glucose;

import android.content.SharedPreferences;

import java.util.Map;

import app.tile.api.Transformer;

/** Kind 2: puts every entry of values into the editor it is given (a null value removes the key). */
public final class ConfigUpdate implements Transformer {
    public final int kind;
    public Map values;

    public ConfigUpdate(int kind) {
        this.kind = kind;
    }

    @Override
    public Object transform(Object editor) {
        SharedPreferences.Editor edit = (SharedPreferences.Editor) editor;
        for (Object entry : values.entrySet()) {
            edit.putString((String) ((Map.Entry) entry).getKey(), (String) ((Map.Entry) entry).getValue());
        }
        return kotlin.Unit.INSTANCE;
    }
}
