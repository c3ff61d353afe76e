/*
 * Immutable pair of a manufacturer's startup instruction text and a helpcenter anchor, compared by
 * value so two hints with the same texts are equal and hash alike.
 */
package app.player;

import java.util.Objects;

/**
 * Manufacturer-specific startup guidance: {@link #instructionText} is shown
 * by the onboarding wizard, {@link #helpcenterAnchor} points at the matching
 * helpcenter section.
 */
public final class OemHint {
    public final String instructionText;
    public final String helpcenterAnchor;

    public OemHint(String instructionText, String helpcenterAnchor) {
        this.instructionText = instructionText;
        this.helpcenterAnchor = helpcenterAnchor;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof OemHint)) {
            return false;
        }
        OemHint other = (OemHint) o;
        // Fields are compared with Objects.equals, so a null field matches only another null
        // field.
        if (!Objects.equals(instructionText, other.instructionText)) {
            return false;
        }
        if (!Objects.equals(helpcenterAnchor, other.helpcenterAnchor)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Combines the hashes as 31 times the instruction hash plus the anchor hash; hashes 2 and
        // 5 give 67.
        int result = instructionText.hashCode() * 31;
        return helpcenterAnchor.hashCode() + result;
    }

    @Override
    public final String toString() {
        return "OemHint(instructionText=" + instructionText + ", helpcenterAnchor=" + helpcenterAnchor + ")";
    }
}
