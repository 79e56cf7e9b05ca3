package app.network;

import U4.C_2;

import c5.a_2;
import c5.b_2;

import com.fenlenor.android.model.PracticeModels;

public final class MediaAdapter extends C_2 {
    @Override
    public final void write(final b_2 out, final Object value) {
        // Writes null as JSON null; otherwise always an object with both fields, even when they
        // are null.
        PracticeModels.Media media = (PracticeModels.Media) value;
        if (media == null) {
            out.m();
        } else {
            out.d0();
            out.j("url").V0(media.url);
            out.j("alt").V0(media.alt);
            out.N0();
        }
    }

    @Override
    public final Object read(final a_2 in) {
        PracticeModels.Media media = null;
        // Token codes: 9 = null, 6 = string, 3 = begin object
        switch (in.V0()) {
            case 9:
                in.C0();
                break;
            case 6:
                media = new PracticeModels.Media();
                media.url = in.q();
                break;
            case 3:
                media = new PracticeModels.Media();
                in.d0();
                while (in.hasNext()) {
                    final String name = in.G0();
                    // Null members are skipped, leaving the field at its default.
                    if (in.V0() == 9) {
                        in.C0();
                        continue;
                    }
                    if ("url".equals(name)) media.url = in.q();
                    else if ("alt".equals(name)) media.alt = in.q();
                    else in.z();
                }
                in.N0();
                break;
            // Any other token is skipped and null is returned rather than throwing.
            default:
                in.z();
                break;
        }
        return media;
    }
}
