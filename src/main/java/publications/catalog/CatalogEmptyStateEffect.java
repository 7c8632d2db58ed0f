/*
 * Suspend block that reads a list held in a Compose State when it runs. If the list is empty, it
 * sends an OnInitCategory action with the item's category type through onSelect. It never suspends
 * and returns Unit on both paths, so it finishes in one step. create copies the captured state,
 * callback and item into a fresh instance, and invoke runs that fresh instance rather than this
 * one.
 */
package publications.catalog;

import androidx.compose.runtime.State;

import categories.PublicationCategoryInfo;

import app.items.HasItemId;

import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(
        c = "com.lanvinix.pressreader.android.presentation.ui.screens.PublicationsCatalogFragmentKt$PublicationsCatalogScreen$1$1$2$1$7",
        f = "PublicationsCatalogFragment.kt",
        l = {},
        m = "invokeSuspend"
)
public final class CatalogEmptyStateEffect extends SuspendLambda implements Function2 {

    public final State<List<HasItemId>> state;
    public final Function1<CatalogAction, Unit> onSelect;
    public final HasItemId item;

    public CatalogEmptyStateEffect(
            State<? extends List<? extends HasItemId>> state,
            Function1<? super CatalogAction, Unit> onSelect,
            HasItemId item,
            Continuation<? super CatalogEmptyStateEffect> continuation
    ) {
        // Arity 2 matches the scope and continuation pair that invoke receives.
        super(2, (Continuation) continuation);
        this.state = (State<List<HasItemId>>) (State) state;
        this.onSelect = (Function1<CatalogAction, Unit>) onSelect;
        this.item = item;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new CatalogEmptyStateEffect(state, onSelect, item, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        // value must be a CoroutineScope, or the cast fails before any work is done.
        return ((CatalogEmptyStateEffect) (Object) create((CoroutineScope) value, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {

        final CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure, so the state is not read in that
        // case.
        ResultKt.throwOnFailure(result);
        // Reads the State when the block runs, so the check sees the list as it is then, not as it
        // was when the block was built.
        boolean isEmpty = state.getValue().isEmpty();
        if (isEmpty) {
            // The item must be a publication category; the cast fails otherwise.
            ((PublicationCategoryInfo) item).getClass();
            // The init action gets the category's type.
            onSelect.invoke(new CatalogAction.OnInitCategory(((PublicationCategoryInfo) item).getType()));
            return Unit.INSTANCE;
        } else {
            return Unit.INSTANCE;
        }
    }
}
