/*
 * Parcelable creator that rebuilds VorbisComment objects from a Parcel and allocates typed
 * VorbisComment arrays for Android parceling.
 */
package media.metadata;

import android.os.Parcel;
import android.os.Parcelable;

import io.bidmachine.media3.extractor.metadata.flac.VorbisComment;

public final class VorbisCommentCreator implements Parcelable.Creator {
    @Override public VorbisComment createFromParcel(Parcel parcel) {
        return new VorbisComment(parcel);
    }

    @Override public VorbisComment[] newArray(int size) {
        return new VorbisComment[size];
    }
}
