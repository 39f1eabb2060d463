// Stand-in for the app's HTTP client (RxHttp, l.f.i): starts form POSTs to the server address.
package l.f.i;

public final class p {
    private static String domain;

    public static void setDomain(String baseUrl) {
        domain = baseUrl;
    }

    public static r n(String path) {
        return new r(domain + path);
    }
}
