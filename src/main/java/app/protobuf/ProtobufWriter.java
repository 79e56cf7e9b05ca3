/*
 * Serializes objects into the protobuf wire format on an output stream. The add overloads and
 * encodeValue choose a wire type from the value's runtime type. Each then writes a key made of the
 * field tag shifted left three bits plus the wire type, followed by the payload as a varint, as
 * fixed-width little-endian bytes, or as a length-prefixed block. Nested objects go through
 * writeNested, which runs the object's encoder twice: once into a counting stream to learn the
 * length, then into the real stream. The swapped out field and the single shared
 * ValueEncoderContext are mutable state that carries across these nested calls.
 */
package app.protobuf;

import androidx.lifecycle.P_2;

import app.defaults.ValueEncoderHelper;
import app.encoders.EncodingException;
import app.encoders.FieldDescriptor;
import app.encoders.ObjectEncoder;
import app.encoders.ObjectEncoderContext;
import app.encoders.ValueEncoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class ProtobufWriter implements ObjectEncoderContext {
   /**
    * Converts each CharSequence value to bytes; the byte count, not the character count, becomes
    * the length prefix.
    */
   public static final Charset utf8 = Charset.forName("UTF-8");
   public static final FieldDescriptor keyDescriptor = new FieldDescriptor("key", P_2.n(P_2.m(Protobuf.class, new ProtobufConfig(1))));
   public static final FieldDescriptor valueDescriptor = new FieldDescriptor("value", P_2.n(P_2.m(Protobuf.class, new ProtobufConfig(2))));
   public static final ValueEncoderHelper noopEncoder = new ValueEncoderHelper(1);
   public OutputStream out;
   /**
    * Both encoder maps are keyed by exact Class, and lookups use value.getClass(). An encoder
    * registered for a superclass or interface is therefore not found for an instance of a
    * subclass.
    */
   public final HashMap objectEncoders;
   public final HashMap valueEncoders;
   /**
    * Final fallback encoder in encodeValue, used for objects that match no other case; writeNested
    * treats it like any other encoder.
    */
   public final ValueEncoderHelper sizeCalculator;
   /**
    * A single context object serves every value-encoder call; encodeValue resets its flag and sets
    * its field before each use.
    */
   public final ValueEncoderContext valueContext = new ValueEncoderContext(this);

   public ProtobufWriter(ByteArrayOutputStream out, HashMap objectEncoders, HashMap valueEncoders, ValueEncoderHelper sizeCalculator) {
      this.out = out;
      this.objectEncoders = objectEncoders;
      this.valueEncoders = valueEncoders;
      this.sizeCalculator = sizeCalculator;
   }

   /**
    * Reads the tag from the Protobuf entry of the field's properties; a field without such an
    * entry throws EncodingException. Example: tag 3 combined with wire type 2 gives the key 3 << 3
    * | 2 = 26.
    */
   public static int getFieldNumber(FieldDescriptor field) {
      Protobuf protobuf = (Protobuf)field.properties.get(Protobuf.class);
      if (protobuf != null) {
         return ((ProtobufConfig)protobuf).tag;
      } else {
         throw new EncodingException("Field has no @Protobuf config");
      }
   }

   /**
    * Zero is omitted, and so is negative zero, since it compares equal to 0.0; NaN compares
    * unequal and is written.
    */
   @Override
   public ObjectEncoderContext add(FieldDescriptor field, double value) throws IOException {
      this.writeDouble(field, value, true);
      return this;
   }

   /**
    * Writes a key with wire type 0 and the raw 64-bit value, and always omits zero. A negative
    * value takes ten bytes, because writeVarint64 shifts without sign.
    */
   @Override
   public ObjectEncoderContext add(FieldDescriptor field, long value) throws IOException {
      if (value != 0L) {
         Protobuf protobuf = (Protobuf)field.properties.get(Protobuf.class);
         if (protobuf != null) {
            this.writeVarint32(((ProtobufConfig)protobuf).tag << 3);
            this.writeVarint64(value);
         } else {
            throw new EncodingException("Field has no @Protobuf config");
         }
      }

      return this;
   }

   @Override
   public ObjectEncoderContext add(FieldDescriptor field, int value) throws IOException {
      this.writeInt(field, value, true);
      return this;
   }

   /**
    * Writes true as varint 1; false becomes 0 and is omitted.
    */
   @Override
   public ObjectEncoderContext add(FieldDescriptor field, boolean value) throws IOException {
      this.writeInt(field, value ? 1 : 0, true);
      return this;
   }

   @Override
   public ObjectEncoderContext add(FieldDescriptor field, Object value) throws IOException {
      this.encodeValue(field, value, true);
      return this;
   }

   /**
    * A null value writes nothing, even when skipDefault is false. Double and Float are tested
    * before the general Number case, so they keep fixed-width encoding instead of being truncated
    * by longValue.
    */
   public void encodeValue(FieldDescriptor field, Object value, boolean skipDefault) throws IOException {
      if (value == null) {
         return;
      }
      if (value instanceof CharSequence) {
         CharSequence sequence = (CharSequence)value;
         if (skipDefault && sequence.length() == 0) {
            return;
         }

         this.writeVarint32(getFieldNumber(field) << 3 | 2);
         byte[] bytes = sequence.toString().getBytes(utf8);
         this.writeVarint32(bytes.length);
         this.out.write(bytes);
      } else if (value instanceof Collection) {
         Iterator items = ((Collection)value).iterator();

         while(items.hasNext()) {
            this.encodeValue(field, items.next(), false);
         }
      } else if (value instanceof Map) {
         // Each entry is written as a nested length-delimited block under this field through
         // noopEncoder. skipDefault is false, so an entry whose encoding is empty is still emitted
         // with length 0.
         Iterator entries = ((Map)value).entrySet().iterator();

         while(entries.hasNext()) {
            Object entry = entries.next();
            this.writeNested(noopEncoder, field, entry, false);
         }
      } else {
         int number;
         if (value instanceof Double) {
            this.writeDouble(field, (Double)value, skipDefault);
         } else if (value instanceof Float) {
            float floatValue = (Float)value;
            if (!skipDefault || floatValue != 0.0F) {
               this.writeVarint32(getFieldNumber(field) << 3 | 5);
               this.out.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putFloat(floatValue).array());
            }
         } else if (value instanceof Number) {
            long longValue = ((Number)value).longValue();
            if (!skipDefault || longValue != 0L) {
               Protobuf protobuf = (Protobuf)field.properties.get(Protobuf.class);
               if (protobuf == null) {
                  throw new EncodingException("Field has no @Protobuf config");
               }
               number = ((ProtobufConfig)protobuf).tag;
               this.writeVarint32(number << 3);
               this.writeVarint64(longValue);
            }
         } else if (value instanceof Boolean) {
            Boolean boolValue = (Boolean)value;
            number = boolValue ? 1 : 0;
            this.writeInt(field, number, skipDefault);
         } else if (value instanceof byte[]) {
            byte[] data = (byte[])value;
            if (skipDefault && data.length == 0) {
               return;
            }

            number = getFieldNumber(field);
            this.writeVarint32(number << 3 | 2);
            this.writeVarint32(data.length);
            this.out.write(data);
         } else {
            // Lookup order is: registered object encoder, then value encoder, then ProtoMessage
            // number, then Enum ordinal, then sizeCalculator. Each map lookup matches the exact
            // runtime class.
            Class objectClass = value.getClass();
            ObjectEncoder objectEncoder = (ObjectEncoder)this.objectEncoders.get(objectClass);
            if (objectEncoder != null) {
               this.writeNested(objectEncoder, field, value, skipDefault);
            } else {
               Class valueClass = value.getClass();
               ValueEncoder valueEncoder = (ValueEncoder)this.valueEncoders.get(valueClass);
               if (valueEncoder != null) {
                  ValueEncoderContext ctx = this.valueContext;
                  // Clearing written lets the context accept one value for this call. The field
                  // and skip flag are handed on to whichever add the encoder calls.
                  ctx.written = false;
                  ctx.fieldDescriptor = field;
                  ctx.skipDefault = skipDefault;
                  valueEncoder.encode(value, ctx);
               } else if (value instanceof ProtoMessage) {
                  number = ((ProtoMessage)value).getNumber();
                  // skipDefault is forced to true, so a message number of 0 is omitted even inside
                  // a collection.
                  this.writeInt(field, number, true);
               } else if (value instanceof Enum) {
                  // The ordinal follows declaration order, so reordering or inserting enum
                  // constants changes the encoded numbers. An ordinal of 0 is always omitted.
                  number = ((Enum)value).ordinal();
                  this.writeInt(field, number, true);
               } else {
                  this.writeNested(this.sizeCalculator, field, value, skipDefault);
               }
            }
         }
      }

   }

   /**
    * The encoder runs once to measure and once to write, so it must produce identical bytes both
    * times, and any side effects happen twice. Inner nested objects repeat this inside both
    * passes, so an object nested k levels deep is encoded 2^k times.
    */
   public void writeNested(ObjectEncoder encoder, FieldDescriptor field, Object value, boolean skipDefault) throws IOException {
      LengthCountingStream counter = new LengthCountingStream();
      counter.length = 0L;

      long length;
      try {
         OutputStream previous = this.out;
         // While out points at the counter, every write by the encoder, including deeper nested
         // writes, is only counted. The finally block restores the real stream even if encoding
         // throws.
         this.out = counter;

         try {
            encoder.encode(value, this);
         } finally {
            this.out = previous;
         }

         length = counter.length;
      } catch (Throwable e) {
         // The counter is closed on failure too. A failure of close is attached as suppressed, so
         // the original exception is the one that propagates.
         try {
            counter.close();
         } catch (Throwable suppressed) {
            e.addSuppressed(suppressed);
         }

         throw e;
      }

      counter.close();
      // When skipDefault is set, an object whose encoding is zero bytes writes nothing, not even
      // its key.
      if (!skipDefault || length != 0L) {
         this.writeVarint32(getFieldNumber(field) << 3 | 2);
         this.writeVarint64(length);
         encoder.encode(value, this);
      }
   }

   /**
    * Wire type 0. A negative int takes five bytes: -1 becomes FF FF FF FF 0F, because
    * writeVarint32 shifts without sign.
    */
   public void writeInt(FieldDescriptor field, int value, boolean skipDefault) throws IOException {
      if (!skipDefault || value != 0) {
         Protobuf protobuf = (Protobuf)field.properties.get(Protobuf.class);
         if (protobuf != null) {
            this.writeVarint32(((ProtobufConfig)protobuf).tag << 3);
            this.writeVarint32(value);
         } else {
            throw new EncodingException("Field has no @Protobuf config");
         }
      }
   }

   /**
    * Wire type 1: the key followed by eight little-endian bytes.
    */
   public void writeDouble(FieldDescriptor field, double value, boolean skipDefault) throws IOException {
      if (!skipDefault || value != 0.0D) {
         this.writeVarint32(getFieldNumber(field) << 3 | 1);
         this.out.write(ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putDouble(value).array());
      }
   }

   /**
    * Writes seven bits per byte, lowest group first, and sets the high bit on every byte except
    * the last. Example: 300 produces 0xAC, then 0x02.
    */
   public void writeVarint32(int value) throws IOException {
      while((value & -128) != 0L) {
         this.out.write(value & 127 | 128);
         value >>>= 7;
      }

      this.out.write(value & 127);
   }

   /**
    * Same scheme for 64-bit values; the unsigned shift ends the loop after at most ten bytes.
    */
   public void writeVarint64(long value) throws IOException {
      while((-128L & value) != 0L) {
         this.out.write((int)value & 127 | 128);
         value >>>= 7;
      }

      this.out.write((int)value & 127);
   }
}
