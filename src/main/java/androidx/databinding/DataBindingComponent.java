package androidx.databinding;

/**
 * What the data-binding compiler would generate for this app: the component interface. No
 * layout uses binding adapters that need an instance, so it has no members.
 */
public interface DataBindingComponent {
}
