package privacy;

/**
 * UmpHelper delivers at most one code per request: 0, 2 or 3.
 */
public interface ConsentCallback {

    /**
     * UMP consent result callback
     *
     * @param resultCode result code, based on which to perform further actions
     */
    void onResult(int resultCode);
}
