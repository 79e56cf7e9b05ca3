package app.protobuf;

/** Stand-in for firebase-encoders-proto's ProtoEnum (not served): an enum written by its number. */
public interface ProtoMessage {
    int getNumber();
}
