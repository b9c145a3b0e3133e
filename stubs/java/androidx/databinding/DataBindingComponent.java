// Stand-in for the androidx.databinding runtime (databinding-runtime; no registry this build uses
// serves it): the component interface the data-binding compiler generates. The app binds no
// adapters through a component, so it has no members.
package androidx.databinding;

public interface DataBindingComponent {
}
