package rainbow.nassaji.restb;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The home page: reopens the web app with flag "first", so MainActivity stores its ad interval.
 */
public class first extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("flag", "first");
        startActivity(intent);
        // Finishes so that going back from MainActivity does not return to this empty page.
        finish();
    }
}
