/*
 * Immutable size, rotation and translation values with field-wise equality, hashing and a string
 * form.
 */
package app.player;

public final class Transform {
    public final int height;
    public final float rotation;
    public final float translationX;
    public final float translationY;
    public final int width;

    /**
     * No range checks are made: any width, height or float value, including negatives and NaN, is
     * stored as given.
     */
    public Transform(int width, int height, float rotation, float translationX, float translationY) {
        this.width = width;
        this.height = height;
        this.rotation = rotation;
        this.translationX = translationX;
        this.translationY = translationY;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Transform)) {
            return false;
        }
        Transform transform = (Transform) obj;
        // Float.compare makes NaN equal to NaN and tells 0.0f apart from -0.0f, which keeps equals
        // consistent with Float.hashCode.
        return this.width == transform.width && this.height == transform.height && Float.compare(this.rotation, transform.rotation) == 0 && Float.compare(this.translationX, transform.translationX) == 0 && Float.compare(this.translationY, transform.translationY) == 0;
    }

    @Override
    public final int hashCode() {
        // Combines as (((width * 31 + height) * 31 + rotation) * 31 + translationX) * 31 +
        // translationY, using each field's boxed-type hash.
        return Float.hashCode(this.translationY) + (Float.hashCode(this.translationX) + (Float.hashCode(this.rotation) + (Integer.hashCode(this.height) + Integer.hashCode(this.width) * 31) * 31) * 31) * 31;
    }

    @Override
    public final String toString() {
        return "Transform(width=" + this.width + ", height=" + this.height + ", rotation=" + this.rotation + ", translationX=" + this.translationX + ", translationY=" + this.translationY + ")";
    }
}
