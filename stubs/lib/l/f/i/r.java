// Stand-in for the app's HTTP client's form POST (RxHttp, l.f.i): sends the fields, parses the JSON answer with Gson.
package l.f.i;

import com.google.gson.Gson;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class r {
    private final String url;
    private final StringBuilder form = new StringBuilder();

    r(String url) {
        this.url = url;
    }

    public r q(String name, Object value) {
        form.append(form.length() > 0 ? "&" : "").append(URLEncoder.encode(name, UTF_8)).append('=')
                .append(URLEncoder.encode(String.valueOf(value), UTF_8));
        return this;
    }

    public <T> Observable<T> b(Class<T> cls) {
        return Observable.fromCallable(() -> {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes(UTF_8));
            }
            try (Reader in = new InputStreamReader(connection.getInputStream(), UTF_8)) {
                return new Gson().fromJson(in, cls);
            }
        }).subscribeOn(Schedulers.newThread());
    }
}
