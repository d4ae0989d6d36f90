package tv.douyu.view.activity;

/**
 * The home channel's "custom category" entry: the same category picker as the first-run setup,
 * which saves the choice and goes back to the main screen.
 */
public class CustomCategoryActivity extends CustomHomeSetupActivity {
}
