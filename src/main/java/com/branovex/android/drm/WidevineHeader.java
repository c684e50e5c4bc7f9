package com.branovex.android.drm;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

/**
 * Holder of the Widevine PSSH header message.
 */
public final class WidevineHeader {

    private WidevineHeader() {
    }

/**
 * Protobuf nano message. Fields holding their default (0, empty string or bytes, no keyIds) are
 * neither written nor counted in the size.
 */
public static final class WidevineCencHeader extends MessageNano {
	    public int algorithm;
	    public byte[][] keyId;
	    public String provider;
	    public byte[] contentId;
	    public String trackType;
	    public String policy;
	    public int cryptoPeriodIndex;
	    
	    public WidevineCencHeader() {
	        this.clear();
	    }
	    
	    public WidevineCencHeader clear() {
	        this.algorithm = 0;
	        this.keyId = WireFormatNano.EMPTY_BYTES_ARRAY;
	        this.provider = "";
	        this.contentId = WireFormatNano.EMPTY_BYTES;
	        this.trackType = "";
	        this.policy = "";
	        this.cryptoPeriodIndex = 0;
	        // -1 marks the cached size as unknown, so it is recomputed.
	        this.cachedSize = -1;
	        return this;
	    }
	    
	    @Override
	    public void writeTo(final CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
	        if (this.algorithm != 0) {
	            codedOutputByteBufferNano.writeInt32(1, this.algorithm);
	        }
	        // Each non-null keyId is written as its own field-2 entry. Null entries are skipped
	        // here and in the size count.
	        if (this.keyId != null && this.keyId.length > 0) {
	            for (int i = 0; i < this.keyId.length; ++i) {
	                final byte[] b = this.keyId[i];
	                if (b != null) {
	                    codedOutputByteBufferNano.writeBytes(2, b);
	                }
	            }
	        }
	        if (!this.provider.equals("")) {
	            codedOutputByteBufferNano.writeString(3, this.provider);
	        }
	        if (!Arrays.equals(this.contentId, WireFormatNano.EMPTY_BYTES)) {
	            codedOutputByteBufferNano.writeBytes(4, this.contentId);
	        }
	        if (!this.trackType.equals("")) {
	            codedOutputByteBufferNano.writeString(5, this.trackType);
	        }
	        if (!this.policy.equals("")) {
	            codedOutputByteBufferNano.writeString(6, this.policy);
	        }
	        if (this.cryptoPeriodIndex != 0) {
	            codedOutputByteBufferNano.writeUInt32(7, this.cryptoPeriodIndex);
	        }
	        super.writeTo(codedOutputByteBufferNano);
	    }
	    
	    @Override
	    protected int computeSerializedSize() {
	        int n = super.computeSerializedSize();
	        if (this.algorithm != 0) {
	            n += CodedOutputByteBufferNano.computeInt32Size(1, this.algorithm);
	        }
	        if (this.keyId != null && this.keyId.length > 0) {
	            int n2 = 0;
	            int n3 = 0;
	            for (int i = 0; i < this.keyId.length; ++i) {
	                final byte[] b = this.keyId[i];
	                if (b != null) {
	                    ++n3;
	                    n2 += CodedOutputByteBufferNano.computeBytesSizeNoTag(b);
	                }
	            }
	            // Each field-2 tag fits in one byte, so every non-null entry adds 1 plus its
	            // length-prefixed size. For example, two 16-byte ids give 2 * (1 + 16) + 2 = 36.
	            n = n + n2 + 1 * n3;
	        }
	        if (!this.provider.equals("")) {
	            n += CodedOutputByteBufferNano.computeStringSize(3, this.provider);
	        }
	        if (!Arrays.equals(this.contentId, WireFormatNano.EMPTY_BYTES)) {
	            n += CodedOutputByteBufferNano.computeBytesSize(4, this.contentId);
	        }
	        if (!this.trackType.equals("")) {
	            n += CodedOutputByteBufferNano.computeStringSize(5, this.trackType);
	        }
	        if (!this.policy.equals("")) {
	            n += CodedOutputByteBufferNano.computeStringSize(6, this.policy);
	        }
	        if (this.cryptoPeriodIndex != 0) {
	            n += CodedOutputByteBufferNano.computeUInt32Size(7, this.cryptoPeriodIndex);
	        }
	        return n;
	    }
	    
	    @Override
	    public WidevineCencHeader mergeFrom(final CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
	        while (true) {
	            final int tag = codedInputByteBufferNano.readTag();
	            // A tag is the field number shifted left three bits plus the wire type: 8 is field
	            // 1 varint, 18 is field 2 length-delimited, 56 is field 7 varint. Tag 0 means end
	            // of input.
	            switch (tag) {
	                case 0: {
	                    return this;
	                }
	                case 8: {
	                    final int int32 = codedInputByteBufferNano.readInt32();
	                    // Values other than 0 and 1 are dropped, and the previous algorithm is
	                    // kept.
	                    if (int32 != 0 && int32 != 1) {
	                        continue;
	                    }
	                    this.algorithm = int32;
	                    continue;
	                }
	                case 18: {
	                    // Counts the run of consecutive field-2 entries, then appends them after
	                    // any ids already held. The loop consumes the tag between entries. The
	                    // last entry is read without one, so the next readTag sees the following
	                    // field.
	                    final int repeatedFieldArrayLength = WireFormatNano.getRepeatedFieldArrayLength(codedInputByteBufferNano, 18);
	                    final int length = (this.keyId == null) ? 0 : this.keyId.length;
	                    final byte[][] keyId = new byte[repeatedFieldArrayLength + length][];
	                    if (length != 0) {
	                        System.arraycopy(this.keyId, 0, keyId, 0, length);
	                    }
	                    int n;
	                    for (n = length; n < keyId.length - 1; ++n) {
	                        keyId[n] = codedInputByteBufferNano.readBytes();
	                        codedInputByteBufferNano.readTag();
	                    }
	                    keyId[n] = codedInputByteBufferNano.readBytes();
	                    this.keyId = keyId;
	                    continue;
	                }
	                case 26: {
	                    this.provider = codedInputByteBufferNano.readString();
	                    continue;
	                }
	                case 34: {
	                    this.contentId = codedInputByteBufferNano.readBytes();
	                    continue;
	                }
	                case 42: {
	                    this.trackType = codedInputByteBufferNano.readString();
	                    continue;
	                }
	                case 50: {
	                    this.policy = codedInputByteBufferNano.readString();
	                    continue;
	                }
	                case 56: {
	                    this.cryptoPeriodIndex = codedInputByteBufferNano.readUInt32();
	                    continue;
	                }
	                default: {
	                    // Unknown fields are skipped. A false return (end-group tag) stops
	                    // parsing.
	                    if (WireFormatNano.parseUnknownField(codedInputByteBufferNano, tag)) {
	                        continue;
	                    }
	                    return this;
	                }
	            }
	        }
	    }
	    
	    public static WidevineCencHeader parseFrom(final byte[] array) throws InvalidProtocolBufferNanoException {
	        return MessageNano.<WidevineCencHeader>mergeFrom(new WidevineCencHeader(), array);
	    }
	}
}
