// Stand-in for Fabric (crash reporting service; no registry serves it here): takes what SdkInitializer passes.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {
    private final Object[] kits;

    private Fabric(Object[] kits) {
        this.kits = kits;
    }

    /**
     * Only logs the kit count, unlike Fabric, which starts each kit.
     */
    public static Fabric with(Fabric fabric) {
        Log.i("Fabric", fabric.kits.length + " kit(s)");
        return fabric;
    }

    public static class Builder {
        private Object[] kits = new Object[0];

        public Builder(Context context) {
        }

        public Builder kits(Object... kits) {
            this.kits = kits;
            return this;
        }

        public Builder debuggable(boolean debuggable) {
            return this;
        }

        public Fabric build() {
            return new Fabric(kits);
        }
    }
}
