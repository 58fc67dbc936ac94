package phone;

import app.data.DataSource;
import app.data.NightscoutApi;
import app.syvador.sync.ForecastSource;

/** The login the phone app uses, as the phone sends it for copying into the watch's settings. */
public final class PhoneConfig {
    public ForecastSource source;
    public String username;
    public String password;
    public DataSource region;
    public String nightscoutUrl;
    public String nightscoutToken;
    public NightscoutApi nightscoutApi;
}
