/*
 * Reads FLV video tags that carry H.264. parseHeader checks the codec id and records the frame
 * type for the next parsePayload. parsePayload either sets the track format from the decoder
 * configuration record or turns a frame's length-prefixed NAL units into start-code form and
 * writes them as one sample. Frames are dropped until the format is configured and a keyframe has
 * been written.
 */
package media.flv;

import android.support.v4.media.q_2;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.extractor.TrackOutput;
import com.google.android.exoplayer2.extractor.flv.TagPayloadReader$UnsupportedFormatException;
import com.google.android.exoplayer2.util.NalUnitUtil;
import com.google.android.exoplayer2.util.ParsableByteArray;
import com.google.android.exoplayer2.video.AvcConfig;

public final class AvcTagPayloadReader extends FlvTagReader {
    public final ParsableByteArray startCodeBuffer;
    public final ParsableByteArray lengthBuffer;

    public int nalLengthSize;
    public int frameType;
    public boolean keyFrameWritten;
    public boolean configured;

    public AvcTagPayloadReader(TrackOutput output) {
        super(output);
        this.startCodeBuffer = new ParsableByteArray(NalUnitUtil.NAL_START_CODE);
        this.lengthBuffer = new ParsableByteArray(4);
    }

    @Override
    public final boolean parseHeader(ParsableByteArray parsableByteArray) throws TagPayloadReader$UnsupportedFormatException {
        int flags = parsableByteArray.readUnsignedByte();
        // The upper nibble is the frame type and the lower nibble is the codec id: a flags byte of
        // 0x17 gives frame type 1 (keyframe) and codec 7 (AVC).
        int frameType = (flags >> 4) & 15;
        int codecId = flags & 15;
        if (codecId != 7) {
            throw new TagPayloadReader$UnsupportedFormatException(q_2.l("Video format not supported: ", codecId));
        }
        this.frameType = frameType;
        // Frame type 5 returns false and every other frame type returns true.
        return frameType != 5;
    }

    @Override
    public final boolean parsePayload(long timeUs, ParsableByteArray val) throws ParserException {
        int avcPacketType = val.readUnsignedByte();
        // The composition offset is in milliseconds and is scaled to microseconds, so an offset of
        // 40 adds 40000 µs to the tag time.
        long compositionTimeUs = timeUs + (val.readInt24() * 1000L);
        Object trackOutput = this.output;
        // Only the first sequence header is used, and later ones fall through and are ignored.
        if (avcPacketType == 0 && !configured) {
            ParsableByteArray config = new ParsableByteArray(new byte[val.bytesLeft()]);
            val.readBytes(config.getData(), 0, val.bytesLeft());
            AvcConfig avcConfig = AvcConfig.parse(config);
            this.nalLengthSize = avcConfig.nalUnitLengthFieldLength;
            Format format = new Format.Builder().setSampleMimeType("video/avc").setCodecs(avcConfig.codecs).setWidth(avcConfig.width).setHeight(avcConfig.height).setPixelWidthHeightRatio(avcConfig.pixelWidthHeightRatio).setInitializationData(avcConfig.initializationData).build();
            ((TrackOutput) trackOutput).format(format);
            configured = true;
            return false;
        } else if (avcPacketType != 1 || !configured) {
            return false;
        } else {
            int keyFrameFlag = (frameType == 1) ? 1 : 0;
            // Non-key frames that arrive before the first keyframe are discarded.
            if (!keyFrameWritten && keyFrameFlag == 0) return false;
            byte[] bLengthBuffer = lengthBuffer.getData();
            // The high bytes are zeroed so a shorter length field read into the tail gives the
            // right value: with nalLengthSize 2, bytes 01 2C land at offsets 2–3 and read as 300.
            bLengthBuffer[0] = 0;
            bLengthBuffer[1] = 0;
            bLengthBuffer[2] = 0;
            int lengthOffset = 4 - nalLengthSize;
            int appendLength = 0;
            while (val.bytesLeft() > 0) {
                val.readBytes(lengthBuffer.getData(), lengthOffset, nalLengthSize);
                lengthBuffer.setPosition(0);
                int nalUnitLength = lengthBuffer.readUnsignedIntToInt();
                startCodeBuffer.setPosition(0);
                ((TrackOutput) trackOutput).sampleData(startCodeBuffer, 4);
                appendLength += 4;
                ((TrackOutput) trackOutput).sampleData(val, nalUnitLength);
                appendLength += nalUnitLength;
            }
            ((TrackOutput) trackOutput).sampleMetadata(compositionTimeUs, (keyFrameFlag != 0) ? 1 : 0, appendLength, 0, null);
            keyFrameWritten = true;
            return true;
        }
    }
}
