// Stand-in for the device OAID (MDID/MSA) helper site.leojay.yw.utils.mdid.Device, which no registry serves.
// There is no OAID service to start: init does nothing and the worker reports no id.
package site.leojay.yw.utils.mdid;

import android.content.Context;

import java.lang.reflect.InvocationTargetException;

public class Device {

    private static final MdidWorker WORKER = new MdidWorker();

    public static void mdidInit(Context context) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        // 没有 OAID 服务，无需初始化
    }

    public static MdidWorker worker() {
        return WORKER;
    }
}
