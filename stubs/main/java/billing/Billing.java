// Stand-in for the billing service behind PayActivity: no payment can be made here, so every
// payment answers unpaid.
package billing;

public class Billing {

    public interface Callback {
        void onResult(boolean paid);
    }

    public static void pay(Callback callback) {
        callback.onResult(false);
    }
}
