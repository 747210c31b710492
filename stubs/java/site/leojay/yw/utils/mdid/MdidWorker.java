// Stand-in for the OAID worker site.leojay.yw.utils.mdid.MdidWorker of the device OAID helper, which no registry serves.
// No OAID service is present: every request finishes at once with NOT_SUPPORT and an empty id.
package site.leojay.yw.utils.mdid;

import android.content.Context;

public class MdidWorker {

    public static final int NOT_SUPPORT = -1;

    private ReqMdidResultListener listener;

    public MdidWorker setMdidResultListener(ReqMdidResultListener listener) {
        this.listener = listener;
        return this;
    }

    public void asyncOAID(Context context, OaidCallback callback) {
        if (listener != null) {
            listener.requestFinish(NOT_SUPPORT, "no OAID service");
        }
        callback.oaid("");
    }

    public interface ReqMdidResultListener {
        void requestFinish(int code, String msg);

        void error(Exception e);
    }

    public interface OaidCallback {
        void oaid(String oaid);
    }
}
