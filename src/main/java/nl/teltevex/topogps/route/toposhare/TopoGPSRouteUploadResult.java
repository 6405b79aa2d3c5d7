package nl.teltevex.topogps.route.toposhare;

/**
 * The server's answer to a route upload: the route's new uid and password, and the error code
 * (0 is success).
 */
public class TopoGPSRouteUploadResult {

    private int uid;
    private String password;
    private int result;

    public int getUID() {
        return uid;
    }

    public void setUID(int uid) {
        this.uid = uid;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
