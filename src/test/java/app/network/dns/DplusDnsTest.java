/*
 * Tests DplusDns with its httpClient swapped for one whose interceptor answers at once with a
 * fixed body. The test checks that the answer is split on semicolons into addresses, that entries
 * which are not addresses are dropped, and that a literal IP comes back without any query.
 * DplusDns is switched on through a static flag only for the length of the test.
 */
package app.network.dns;

import static org.junit.Assert.assertEquals;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DplusDnsTest {

    /** Plays the HTTP DNS server's part, answering body and noting each name asked: no request leaves the process. */
    public static OkHttpClient server(String body, List<String> asked) {
        return new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    // The name to resolve travels in the dn query parameter; recording it lets the
                    // test count lookups.
                    asked.add(chain.request().url().queryParameter("dn"));
                    return new Response.Builder()
                            .request(chain.request())
                            .protocol(Protocol.HTTP_1_1)
                            .code(200)
                            .message("OK")
                            .body(ResponseBody.create(MediaType.parse("text/plain"), body))
                            .build();
                })
                .build();
    }

    @Test
    public void answerIsSplitIntoItsAddressesAndAnIpIsNotLookedUp() throws Exception {
        List<String> asked = new ArrayList<>();
        DplusDns dns = new DplusDns();
        // Split on ';', the three entries yield two addresses in order: the middle entry is not an
        // address and is left out.
        dns.httpClient = server("10.1.2.3;not-an-ip;10.4.5.6", asked);
        DplusDns.setEnabled(true);
        try {
            List<InetAddress> addresses = dns.lookup("api.example.org");
            assertEquals(List.of(InetAddress.getByName("10.1.2.3"), InetAddress.getByName("10.4.5.6")), addresses);
            assertEquals(List.of("api.example.org"), asked);

            assertEquals(List.of(InetAddress.getByName("10.9.8.7")), dns.lookup("10.9.8.7"));
            assertEquals("an address is answered without asking", 1, asked.size());
        } finally {
            // The enabled flag is static, so it is switched back off even when an assertion fails;
            // otherwise other tests would see it still on.
            DplusDns.setEnabled(false);
        }
    }
}
