/*
 * Encodes batches of operation logs in the protocol buffers wire format without a generated
 * library. An OperLog.Builder is filled from a LogItem and then added to a Clientlog.Builder,
 * which takes a snapshot of it. toByteArray writes each OperLog as a length-delimited field 1
 * holding its own encoded bytes. writeBytes and writeVarint produce the tag, the length and the
 * payload.
 */
package com.ixneren.readerapi.entity;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * 操作日志上报的报文, protocol buffers 编码:
 * <pre>
 * message Clientlog { repeated OperLog operLog = 1; }
 * message OperLog { string did = 1; string msg = 2; string pfp = 3; string pft = 4; string ext = 5;
 *                   string uploaddate = 6; string version = 7; string uid = 8; string cnid = 9; string imsi = 10; }
 * </pre>
 */
public final class ClientLog {

    private ClientLog() {
    }

    public static final class Clientlog {
        /**
         * Fixed at construction from a copy of the builder's list.
         */
        private final List<OperLog> operLogs;

        private Clientlog(List<OperLog> operLogs) {
            this.operLogs = operLogs;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        /**
         * Returns the message's own list, not a copy.
         */
        public List<OperLog> getOperLogList() {
            return operLogs;
        }

        public byte[] toByteArray() {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (OperLog log : operLogs) {
                // Each entry becomes tag 0x0A (field 1, wire type 2), then its length, then its
                // bytes, repeated once per log in list order.
                writeBytes(out, 1, log.toByteArray());
            }
            return out.toByteArray();
        }

        public static final class Builder {
            private final List<OperLog> operLogs = new ArrayList<OperLog>();

            public Builder addOperLog(OperLog.Builder builder) {
                // Builds at the time of the call, so later changes to that builder do not change
                // the log already added.
                operLogs.add(builder.build());
                return this;
            }

            public Clientlog build() {
                return new Clientlog(new ArrayList<OperLog>(operLogs));
            }
        }

        public static final class OperLog {
            /**
             * Index i holds the value of proto field number i + 1; the order is set by initParse.
             */
            private final String[] fields;

            private OperLog(String[] fields) {
                this.fields = fields;
            }

            public static Builder newBuilder() {
                return new Builder();
            }

            public String getDid() {
                return fields[0];
            }

            public byte[] toByteArray() {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                for (int i = 0; i < fields.length; i++) {
                    // proto3: 空字段不写
                    if (fields[i] != null && fields[i].length() > 0) {
                        try {
                            // Field numbers are 1-based, so fields[0] is written as field 1 (tag
                            // 0x0A) and fields[9] as field 10 (tag 0x52). Strings are written as
                            // UTF-8 bytes.
                            writeBytes(out, i + 1, fields[i].getBytes("UTF-8"));
                        } catch (UnsupportedEncodingException e) {
                            // The JVM always supports UTF-8, so this branch is not expected to
                            // run; it turns the checked exception into an unchecked one.
                            throw new IllegalStateException(e);
                        }
                    }
                }
                return out.toByteArray();
            }

            public static final class Builder {
                private final String[] fields = new String[10];

                /**
                 * 用一条本地保存的日志填充
                 */
                public Builder initParse(LogItem item) {
                    // Indexes 0–9 match field numbers 1–10 in the class comment, from did through
                    // imsi. A null value from the item is skipped when encoding.
                    fields[0] = item.getDid();
                    fields[1] = item.getMsg();
                    fields[2] = item.getPfp();
                    fields[3] = item.getPft();
                    fields[4] = item.getExt();
                    fields[5] = item.getUploaddate();
                    fields[6] = item.getVersion();
                    fields[7] = item.getUid();
                    fields[8] = item.getCnid();
                    fields[9] = item.getImsi();
                    return this;
                }

                public OperLog build() {
                    // Cloning keeps the built log apart from later changes made through this
                    // builder.
                    return new OperLog(fields.clone());
                }
            }
        }
    }

    /**
     * 写一个 length-delimited 字段: tag, 长度(varint), 内容
     */
    static void writeBytes(ByteArrayOutputStream out, int fieldNumber, byte[] value) {
        // The tag is the field number shifted left by 3, combined with wire type 2. Example: field
        // 3 gives (3 << 3) | 2 = 26 (0x1A).
        writeVarint(out, (fieldNumber << 3) | 2);
        writeVarint(out, value.length);
        out.write(value, 0, value.length);
    }

    static void writeVarint(ByteArrayOutputStream out, int value) {
        // Writes 7 bits at a time, lowest group first, with the high bit set on every byte except
        // the last. Example: 300 becomes 0xAC 0x02. The unsigned shift lets a negative int end
        // after five bytes instead of looping forever.
        while ((value & ~0x7F) != 0) {
            out.write((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        out.write(value);
    }
}
