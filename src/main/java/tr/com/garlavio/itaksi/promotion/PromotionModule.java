/*
 * Creates the promotion data sources and the repository, and each method returns a new object on
 * every call.
 */
package tr.com.garlavio.itaksi.promotion;

import app.component.CachedListRepository;

public class PromotionModule {

    public CachedListRepository<Promotion> provideLocalDataSource() {
        return new LocalPromotionDataSource();
    }

    public CachedListRepository<Promotion> provideRemoteDataSource(PromotionApi api, PromotionMapper mapper) {
        return new RemotePromotionDataSource(api, mapper);
    }

    /**
     * The parameters come remote first and local second, while the PromotionRepository constructor
     * takes local first, so they are passed in swapped order.
     */
    public PromotionRepository providePromotionRepository(CachedListRepository<Promotion> remoteDataSource, CachedListRepository<Promotion> localDataSource) {
        return new PromotionRepository(localDataSource, remoteDataSource);
    }
}
