/*
 * Parcelable creator that rebuilds EventMessage objects from a Parcel and allocates typed
 * EventMessage arrays for Android parceling.
 */
package media.emsg;

import android.os.Parcel;
import android.os.Parcelable;

import io.bidmachine.media3.extractor.metadata.emsg.EventMessage;

public final class EventMessageCreator implements Parcelable.Creator {
    @Override
    public EventMessage createFromParcel(Parcel parcel) {
        return new EventMessage(parcel);
    }

    @Override public EventMessage[] newArray(int size) {
        return new EventMessage[size];
    }
}
