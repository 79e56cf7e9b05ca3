/*
 * Gives a value encoder a one-shot sink that forwards a single value to the owning ProtobufWriter.
 * The value is written under the field and skip flag that the writer set just before the call, and
 * a second add in the same call throws EncodingException.
 */
package app.protobuf;

import app.encoders.EncodingException;
import app.encoders.FieldDescriptor;
import app.encoders.ValueSink;

import java.io.IOException;

public final class ValueEncoderContext implements ValueSink {
   /**
    * Set by the first add and cleared by ProtobufWriter before each value-encoder call; without
    * that reset, every later value would be rejected.
    */
   public boolean written = false;
   public FieldDescriptor fieldDescriptor;
   public boolean skipDefault = false;
   public final ProtobufWriter owner;

   public ValueEncoderContext(ProtobufWriter owner) {
      this.owner = owner;
   }

   /**
    * written is set before encoding, so even a failed write counts as this call's one value. An
    * empty string is dropped when skipDefault is set.
    */
   @Override
   public ValueSink add(String value) throws IOException {
      if (!this.written) {
         this.written = true;
         FieldDescriptor field = this.fieldDescriptor;
         boolean skip = this.skipDefault;
         this.owner.encodeValue(field, value, skip);
         return this;
      } else {
         throw new EncodingException("Cannot encode a second value in the ValueEncoderContext");
      }
   }

   /**
    * Goes through writeInt, so false is omitted when skipDefault is set.
    */
   @Override
   public ValueSink add(boolean value) throws IOException {
      if (!this.written) {
         this.written = true;
         FieldDescriptor field = this.fieldDescriptor;
         boolean skip = this.skipDefault;
         this.owner.writeInt(field, value ? 1 : 0, skip);
         return this;
      } else {
         throw new EncodingException("Cannot encode a second value in the ValueEncoderContext");
      }
   }
}
