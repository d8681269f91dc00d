/*
 * Shows the user's saved addresses as a refreshable list and lets them add or delete entries.
 * onViewCreated wires AddressApi into AddressRemoteDataSource and AddressPresenterImpl, attaches
 * this fragment as the AddressView and triggers the first load; the presenter then calls back into
 * the view methods here. Adding goes out to SearchActivity, returns through onActivityResult,
 * opens a title dialog and ends in saveNewAddress. Deleting starts from a long press and a
 * confirmation dialog. The adapter's item list is the shared state that the delete callbacks
 * search by id.
 */
package tr.com.garlavio.itaksi.address;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;

import androidx.fragment.app.Fragment;

import analytics.AnalyticsLogger;
import app.location.Location2;
import app.network2.ApiClient;
import app.network2.Result;
import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.List;

import javax.inject.Inject;

import retrofit2.Response;

import tr.com.garlavio.itaksi.base.BaseListFragment;
import tr.com.garlavio.itaksi.base.BaseRecyclerAdapter;
import tr.com.garlavio.itaksi.base.d.BiConverter;
import tr.com.garlavio.itaksi.base.d.Converter;
import tr.com.garlavio.itaksi.search.SearchActivity;
import tr.gov.ibb.itaksi.R;

public class AddressFragment extends BaseListFragment implements AddressView
{

  /**
   * Set from outside through AddressFragmentInjector; onAddClick logs to it.
   */
  @Inject
  AnalyticsLogger analytics;

  /**
   * Created in onViewCreated, so these three are null until the view exists.
   */
  private AddressDataSource dataSource;
  private AddressAdapter    adapter;
  private AddressPresenter  presenter;

  private Converter<Response<List<AddressResponse>>, Result<List<Address>>> responseConverter = new AddressListConverter();
  private BiConverter<List<AddressItem>, List<Address>>                      itemConverter     = new AddressItemConverter();
  /**
   * Kept so that onDestroyView can dismiss a title dialog that is still on screen.
   */
  private MaterialDialog                                                     dialog;

  /**
   * The new item has no id. On success the presenter calls onAddSucceeded, which reloads the whole
   * list.
   */
  private void saveNewAddress(Location2 location, String title)
  {
    showProgress();
    AddressItem.Builder addressBuilder = new AddressItem.Builder();
    addressBuilder.setLocation( location );
    addressBuilder.setTitle( title );
    AddressItem newAddress = addressBuilder.build();
    presenter.addAddress( newAddress );
  }

  /**
   * position comes from the long-press callback and indexes the adapter's current items.
   */
  private void deleteAddress(int position)
  {
    presenter.deleteAddress( adapter.getItems()
                                    .get( position )
                                    .getId() );
  }

  public static Fragment newInstance()
  {
    return new AddressFragment();
  }

  @Override
  protected int getLayoutId()
  {
    return R.layout.fragment_address;
  }

  @Override
  protected int getEmptyIconRes()
  {
    return R.drawable.ic_address_96dp;
  }

  @Override
  protected int getEmptyTextRes()
  {
    return R.string.address_empty_text;
  }

  /**
   * Stops the pull-to-refresh spinner after 1000 ms, whether or not the load has answered.
   */
  @Override
  protected void onRefresh()
  {
    presenter.loadAddresses();
    handler.postDelayed( new Runnable()
    {
      @Override
      public void run()
      {
        mRefreshLayout.setRefreshing( false );
      }
    }, 1000 );
  }

  @Override
  protected void showEmptyView()
  {
    super.showEmptyView();
    mRefreshLayout.setRefreshing( false );
  }

  @Override
  public void showLoading()
  {
    showProgress();
  }

  @Override
  public void onLoadError()
  {
    // Callbacks can arrive after the fragment is detached, when its views may be gone.
    if ( isAdded() )
    {
      showEmptyView();
    }
  }

  @Override
  public void onEmpty()
  {
    if ( isAdded() )
    {
      showEmptyView();
    }
  }

  @Override
  public void onItemDeleted(String id)
  {
    // Keeps the last index whose id matches; with no match the index stays 0.
    int deletedPosition = 0;
    for ( int i = 0; i < adapter.getItems()
                                .size(); i++ )
    {
      if ( id.contentEquals( adapter.getItems()
                                    .get( i )
                                    .getId() ) )
      {
        deletedPosition = i;
      }
    }

    showSnackbar( rootView, R.string.address_delete_success );
    adapter.notifyItemRemoved( deletedPosition );
    adapter.getItems()
           .remove( deletedPosition );
    // Removing the last entry switches to the empty view.
    if ( adapter.getItems()
                .size() == 0 )
    {
      showEmptyView();
    }
  }

  @Override
  public void showAddressDialog(Location2 location)
  {
    MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder( context );
    dialogBuilder.title( R.string.address_dialog_title );
    dialogBuilder.inputType( InputType.TYPE_CLASS_TEXT );
    // Accepts titles of 2 to 20 characters, using the error colour when the length is out of
    // range.
    dialogBuilder.inputRange( 2, 20, androidx.core.content.ContextCompat.getColor( context, R.color.material_error ) );
    // The input callback does nothing; the title is read from the edit text when the positive
    // button is pressed.
    dialogBuilder.input( getString( R.string.address_dialog_hint ), "", new MaterialDialog.InputCallback()
    {
      @Override
      public void onInput(MaterialDialog dialog, CharSequence input)
      {
      }
    } );

    dialogBuilder.onPositive( new MaterialDialog.SingleButtonCallback()
    {
      @Override
      public void onClick(MaterialDialog dialog, DialogAction which)
      {
        String title = dialog.getInputEditText()
                             .getText()
                             .toString();
        saveNewAddress( location, title );
      }
    } );
    dialog = dialogBuilder.show();
  }

  /**
   * Sets the adapter again on every load, then switches to the list view after 1000 ms.
   */
  @Override
  public void showAddresses(List<AddressItem> addresses)
  {
    adapter.setItems( addresses );
    mRecyclerView.setAdapter( adapter );
    adapter.notifyDataSetChanged();
    mRefreshLayout.setRefreshing( false );
    handler.postDelayed( new Runnable()
    {
      @Override
      public void run()
      {
        showRecyclerView();
      }
    }, 1000 );
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // Request code 95 matches the one used in onAddClick, and getExtras must not be null on
    // RESULT_OK.
    if ( requestCode == 95 && resultCode == Activity.RESULT_OK )
    {
      Location2.Builder locationBuilder = new Location2.Builder();
      locationBuilder.setLongitude( data.getExtras()
                                        .getDouble( "LONGITUDE_SELECTED" ) );
      locationBuilder.setLatitude( data.getExtras()
                                       .getDouble( "LATITUDE_SELECTED" ) );
      locationBuilder.setAddress( data.getExtras()
                                      .getString( "ADDRESS_SELECTED" ) );
      Location2 selectedAddress = locationBuilder.build();
      presenter.onLocationSelected( selectedAddress );
    }
  }

  @OnClick( R.id.button_address_add )
  public void onAddClick()
  {
    startActivityForResult( new Intent( context, SearchActivity.class ), 95 );
    analytics.logEvent( "EVENT_FAV_ADD_ADDRESS" );
  }


  /**
   * Dismissing the dialog before the view goes away avoids leaking its window; presenter.clear
   * cancels a pending load.
   */
  @Override
  public void onDestroyView()
  {
    if ( dialog != null && dialog.isShowing() )
    {
      dialog.dismiss();
    }
    presenter.clear();
    super.onDestroyView();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated( view, savedInstanceState );
    // A long press asks for confirmation and deletes the item at that position only when the user
    // answers yes.
    adapter = new AddressAdapter( context, new BaseRecyclerAdapter.OnItemLongClickListener()
    {
      @Override
      public void onItemLongClick(View view, final int position)
      {
        MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder( context );
        dialogBuilder.title( R.string.address_delete_dialog_title );
        dialogBuilder.content( R.string.address_delete_dialog_content );
        dialogBuilder.positiveText( R.string.all_yes );
        dialogBuilder.negativeText( R.string.all_no );
        dialogBuilder.onPositive( new MaterialDialog.SingleButtonCallback()
        {
          @Override
          public void onClick(MaterialDialog dialog, DialogAction which)
          {
            deleteAddress( position );
          }
        } );
        dialogBuilder.show();
      }
    } );
    AddressApi service = ApiClient.createDefaultService( AddressApi.class, context );
    dataSource = new AddressRemoteDataSource( service, responseConverter );
    presenter = new AddressPresenterImpl( dataSource, itemConverter );
    // attach must run before onRefresh, because the load's callbacks go straight to the view. This
    // includes the one the data source makes synchronously.
    presenter.attach( this );
    onRefresh();
  }

  /**
   * Reloads the whole list instead of inserting the new item locally.
   */
  @Override
  public void onAddSucceeded()
  {
    onRefresh();
    showSnackbar( rootView, R.string.address_add_success );
  }

  /**
   * The item stays in the list; notifying its row and the rows after it redraws them.
   */
  @Override
  public void onDeleteFailed(String id)
  {
    int deletedPosition = 0;
    for ( int i = 0; i < adapter.getItems()
                                .size(); i++ )
    {
      if ( id.contentEquals( adapter.getItems()
                                    .get( i )
                                    .getId() ) )
      {
        deletedPosition = i;
      }
    }
    adapter.notifyItemChanged( deletedPosition );
    adapter.notifyItemRangeChanged( deletedPosition, adapter.getItemCount() );
  }

  /**
   * Replaces the progress view shown by saveNewAddress with the list again.
   */
  @Override
  public void onAddFailed()
  {
    showRecyclerView();
    showSnackbar( rootView, R.string.address_add_failed );
  }

  /**
   * Bound by AddressFragment_ViewBinding and used as the anchor for snackbars.
   */
  @BindView( R.id.coordinatorlayout_address_root )
  View rootView;
}
