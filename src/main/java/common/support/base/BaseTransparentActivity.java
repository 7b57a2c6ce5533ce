package common.support.base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the see-through trampoline pages. They do not count as the app coming to the front or
 * going to the back (AppFrontBackHelper skips them).
 */
public abstract class BaseTransparentActivity extends AppCompatActivity {
}
