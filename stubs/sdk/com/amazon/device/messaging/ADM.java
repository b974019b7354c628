// Stand-in for Amazon Device Messaging (a device push service, not available here): see README.
// Registration needs the service on an Amazon device, so it always fails here.
package com.amazon.device.messaging;

import android.content.Context;

public final class ADM {
    public ADM(Context context) {
    }

    public void startRegister() {
        throw new UnsupportedOperationException("Amazon Device Messaging is not available on this device");
    }
}
