/*
 * Parcelable creator that rebuilds PictureFrame objects from a Parcel and allocates typed
 * PictureFrame arrays for Android parceling.
 */
package media.metadata;

import android.os.Parcel;
import android.os.Parcelable;

import io.bidmachine.media3.extractor.metadata.flac.PictureFrame;

public final class PictureFrameCreator implements Parcelable.Creator {
    @Override public PictureFrame createFromParcel(Parcel parcel) {
        return new PictureFrame(parcel);
    }

    @Override public PictureFrame[] newArray(int size) {
        return new PictureFrame[size];
    }
}
