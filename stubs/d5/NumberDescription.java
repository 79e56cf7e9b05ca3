// Stand-in for libphonenumber's Phonemetadata.PhoneNumberDesc under the name the code uses (not in
// the build): the national-number pattern of one number type.
package d5;

public class NumberDescription {
    public String pattern = "";

    public NumberDescription(String pattern) {
        this.pattern = pattern;
    }
}
