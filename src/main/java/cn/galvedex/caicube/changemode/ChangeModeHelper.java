package cn.galvedex.caicube.changemode;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Day/night mode of the screens: night when the context's configuration is in night mode.
 */
public class ChangeModeHelper {

    public static boolean isDayMode(Context context) {
        int nightMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return nightMode != Configuration.UI_MODE_NIGHT_YES;
    }
}
