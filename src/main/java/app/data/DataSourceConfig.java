package app.data;

/** A configured cloud source that CloudSync can sync from: Share, Nightscout or SyvaDor. */
public interface DataSourceConfig {
}
