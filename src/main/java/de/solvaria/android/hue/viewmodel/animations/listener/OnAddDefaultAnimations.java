/*
 * Package-private click listener that installs default animations for a room fixed when it is
 * constructed. On a click it shows a progress dialog using strings from the clicked view's
 * resources. With a room it asks the installation service to install, passing the notifiable
 * activity along; with a null room it only logs an error. It repeats the steps of the activity's
 * own add-default handler, but reads the room at construction rather than at click time.
 */
package de.solvaria.android.hue.viewmodel.animations.listener;

import android.util.Log;
import android.view.View;

import de.solvaria.android.hue.R;
import de.solvaria.android.hue.entities.impl.Room;
import de.solvaria.android.hue.services.animation.AnimationService;
import de.solvaria.android.hue.services.system.InstallationService;
import de.solvaria.android.hue.services.system.ToastService;
import de.solvaria.android.hue.viewmodel.INotifyableActivity;

class OnAddDefaultAnimations implements View.OnClickListener
{
    /**
     * Class.toString gives "class " followed by the fully qualified name, so this tag is longer
     * than getSimpleName would give.
     */
    private static final String TAG = OnAddDefaultAnimations.class.toString();

    // GUI references
    private final ToastService toastService;
    private final INotifyableActivity notifyableActivity;

    // Selection
    private final Room room;

    private final InstallationService installationService;

    /**
     * The animation service argument is not stored.
     */
    OnAddDefaultAnimations(InstallationService installationService, ToastService toastService, Room selectedRoom, INotifyableActivity notifyableActivity, AnimationService animationService)
    {
        super();
        this.room = selectedRoom;
        this.toastService = toastService;
        this.notifyableActivity = notifyableActivity;
        this.installationService = installationService;
    }

    @Override
    public void onClick(View v)
    {
        // Resources come from the clicked view, so the listener needs no Context field.
        this.toastService.showToastAsProgressDialog(v.getResources().getString(R.string.label_add_default_scenes), v.getResources()
                .getString(R.string.text_add_default_scenes), true);

        // A null room skips installation entirely, and nothing here hides the progress dialog in
        // that case.
        if (room != null)
        {
            this.installationService.installAnimations(room, true, notifyableActivity);
        }
        else
        {
            Log.e(TAG, "not possible to install scenes for room, because room is null");
        }
    }

}
