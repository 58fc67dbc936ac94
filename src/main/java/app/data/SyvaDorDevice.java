package app.data;

import java.util.Objects;

/** One export row of SyvaDor: its time, its type ("device" describes the pump) and its value. */
public final class SyvaDorDevice {
    public final long timeMillis;
    public final String type;
    public final String value;

    public SyvaDorDevice(long timeMillis, String type, String value) {
        this.timeMillis = timeMillis;
        this.type = type;
        this.value = value;
    }

    @Override
    public final boolean equals(Object o) {
        return o instanceof SyvaDorDevice && ((SyvaDorDevice) o).timeMillis == timeMillis && Objects.equals(((SyvaDorDevice) o).type, type)
            && Objects.equals(((SyvaDorDevice) o).value, value);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(timeMillis, type, value);
    }
}
