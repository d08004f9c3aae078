package smoke;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.pririfen.seller.AppRunner;
import org.robolectric.RuntimeEnvironment;
import static org.junit.Assert.*;
@RunWith(AppRunner.class)
public class SmokeTest {
  @Test public void boots() {
    android.content.Context c = RuntimeEnvironment.getApplication();
    assertEquals("Seller", c.getString(com.pririfen.seller.R.string.app_name));
    assertEquals("No more", c.getString(2131755414));
    android.view.View v = android.view.LayoutInflater.from(c).inflate(2131427745, null);
    assertNotNull(v.findViewById(2131296461));
    assertEquals(5, c.getResources().getStringArray(com.pririfen.seller.R.array.cache_strs).length);
    android.app.Activity a = org.robolectric.Robolectric.buildActivity(android.support.v7.app.AppCompatActivity.class).setup().get();
    a.setTheme(2131820753);
    assertNotNull(a);
    try (java.io.InputStream in = c.getResources().openRawResource(0x7f0201d3)) { assertTrue(in.read() >= 0); } catch (java.io.IOException e) { throw new RuntimeException(e); }
  }
}
