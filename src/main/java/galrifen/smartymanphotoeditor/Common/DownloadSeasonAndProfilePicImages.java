package galrifen.smartymanphotoeditor.Common;

import android.content.Context;

/*
 * Only ImageEditActivity.SetDownloadThings creates this, and nothing calls that method. No
 * download address for it is known, so it has only a constructor and downloads nothing.
 */
public class DownloadSeasonAndProfilePicImages {

    private final Context context;

    public DownloadSeasonAndProfilePicImages(Context context) {
        this.context = context;
    }
}
