/*
 * Connectivity checking and a number-formatting helper, both static and stateless.
 */
package evvavik.wwephotoeditor.photoeditor.CommonDataUtils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkStatus {
    /**
     * Returns true only when the active network is Wi-Fi or mobile and is connected or connecting.
     * Any other network type, or no active network at all, gives false.
     */
    public static boolean getConnectivityStatus(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (null != activeNetwork) {
            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI && activeNetwork.isConnectedOrConnecting())
                return true;
            if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE && activeNetwork.isConnectedOrConnecting())
                return true;
            else
                return false;
        } else
            return false;
    }

    /**
     * Parses N and formats it with one decimal place and rounding, for example "3.46" gives "3.5".
     * The default locale may use a comma as the separator, and a null or non-numeric N throws.
     */
    public static String toTwoPrecision(String N) {
        Double X = Double.parseDouble(N);
        return String.format("%.1f", X);

    }

}
