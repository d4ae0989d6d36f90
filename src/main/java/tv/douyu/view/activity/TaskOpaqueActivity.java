/*
 * Inherits all sign-in and task page behaviour from TaskActivity, adding no members.
 */
package tv.douyu.view.activity;

public class TaskOpaqueActivity extends TaskActivity {


}
