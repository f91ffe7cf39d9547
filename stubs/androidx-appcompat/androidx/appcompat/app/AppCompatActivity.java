// Stand-in for androidx.appcompat:appcompat: AppCompatActivity, a FragmentActivity (no action bar
// or theme handling here).
package androidx.appcompat.app;

import androidx.fragment.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
}
