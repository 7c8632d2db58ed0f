package app.search2

import app.db.CatalogRepository
import app.di.AppComponent3
import app.transform.Transformer
import com.evsanor.pressreader.android.publications.model.PublicationsSearchQuery
import transform.Position

/** The first page of the publications search over the local catalog of the current service. */
fun CatalogRepository.search(query: PublicationsSearchQuery) = Transformer(Position(18))
    .searchPublications(AppComponent3.current().getServiceManager().currentService, query.text, 0, query.sorting)
