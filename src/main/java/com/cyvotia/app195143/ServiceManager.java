package com.cyvotia.app195143;

import android.content.Context;

import com.cyvotia.app195143.component.AdsComponent;
import com.cyvotia.app195143.component.AnalyticsComponent;
import com.cyvotia.app195143.component.AppComponent;
import com.cyvotia.app195143.component.CompatComponent;
import com.cyvotia.app195143.component.ConfigComponent;
import com.cyvotia.app195143.component.ConnectivityComponent;
import com.cyvotia.app195143.component.DatabaseComponent;
import com.cyvotia.app195143.component.DisplayComponent;
import com.cyvotia.app195143.component.ErrorReportingComponent;
import com.cyvotia.app195143.component.FeedComponent;
import com.cyvotia.app195143.component.ImageCacheComponent;
import com.cyvotia.app195143.component.MessageDispatcherComponent;
import com.cyvotia.app195143.component.NavigationComponent;
import com.cyvotia.app195143.component.SessionComponent;
import com.cyvotia.app195143.component.ViewSwitcherComponent;
import com.cyvotia.app195143.error.ErrorReporter;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Singleton that registers the application's components under fixed ids and forwards
 * the lifecycle calls to them in registration order (destruction in reverse order).
 */
public final class ServiceManager implements AppComponent
{

	/**
	 * Eagerly created, so getInstance never sees a null instance.
	 */
	private static ServiceManager instance = new ServiceManager();
	public static int ANALYTICS_KEY = 10;
	private static int DISPLAY_KEY = 20;
	private static int CONFIG_KEY = 30;
	private static int COMPAT_KEY = 40;
	private static int IMAGE_CACHE_KEY = 50;
	private static int MESSAGE_DISPATCHER_KEY = 60;
	private static int NAVIGATION_KEY = 70;
	private static int ADS_KEY = 80;
	private static int ERROR_REPORTING_KEY = 90;
	private static int VIEW_SWITCHER_KEY = 100;
	private static int SESSION_KEY = 110;
	private static int CONNECTIVITY_KEY = 120;
	private static int DATABASE_KEY = 130;
	private static int FEED_KEY = 140;

	// This map holds references to the various services mapped to their unique id
	private Map services = new TreeMap();

	// These lists hold references to our services in order so that we can call create and destroy in predictable order
	private List creationOrder = Collections.synchronizedList( new LinkedList() );
	/**
	 * Filled only by start(), as the reverse of creationOrder.
	 */
	private List destroyOrder = Collections.synchronizedList( new LinkedList() );

	// Whether the ServiceManager has yet created and registered its services
	private boolean initialized = false;

	// Returns the instance, registering the services on first use
	public static ServiceManager getInstance()
	{
		// This check is not synchronized, so two threads calling at the same time can both
		// register and add duplicate entries to creationOrder.
		if ( instance.initialized )
		{
			return instance;
		}
		else
		{
			// Registration order here sets the order of start() and the lifecycle calls. DATABASE_KEY
			// is registered before MESSAGE_DISPATCHER_KEY, so the order does not follow the key values.
			instance.register( ANALYTICS_KEY, new AnalyticsComponent() );
			instance.register( DISPLAY_KEY, new DisplayComponent() );
			instance.register( CONFIG_KEY, new ConfigComponent() );
			instance.register( COMPAT_KEY, new CompatComponent() );
			instance.register( IMAGE_CACHE_KEY, new ImageCacheComponent() );
			instance.register( DATABASE_KEY, new DatabaseComponent() );
			instance.register( MESSAGE_DISPATCHER_KEY, new MessageDispatcherComponent() );
			instance.register( NAVIGATION_KEY, new NavigationComponent() );
			instance.register( ADS_KEY, new AdsComponent() );
			instance.register( ERROR_REPORTING_KEY, new ErrorReportingComponent() );
			instance.register( VIEW_SWITCHER_KEY, new ViewSwitcherComponent() );
			instance.register( SESSION_KEY, new SessionComponent() );
			instance.register( CONNECTIVITY_KEY, new ConnectivityComponent() );
			instance.register( FEED_KEY, new FeedComponent() );

			// Set only after every register call, and cleared again by stop(), so the next
			// getInstance after a stop builds fresh components.
			instance.initialized = true;
			return instance;
		}
	}

	// Private constructor for singleton pattern
	private ServiceManager()
	{
	}

	// The service manager is always required
	@Override
	public final boolean isRequired()
	{
		return true;
	}

	/**
	 * Convenience methods for getting at the various components registered with the ServiceManager
	 * @return The requested component
	 */
	public final AnalyticsComponent getAnalyticsComponent()
	{
		return (AnalyticsComponent)getService( ANALYTICS_KEY );
	}

	public final DisplayComponent getDisplayComponent()
	{
		return (DisplayComponent)getService( DISPLAY_KEY );
	}

	public final ConfigComponent getConfigComponent()
	{
		return (ConfigComponent)getService( CONFIG_KEY );
	}

	public final CompatComponent getCompatComponent()
	{
		return (CompatComponent)getService( COMPAT_KEY );
	}

	public final ImageCacheComponent getImageCacheComponent()
	{
		return (ImageCacheComponent)getService( IMAGE_CACHE_KEY );
	}

	public final MessageDispatcherComponent getMessageDispatcherComponent()
	{
		return (MessageDispatcherComponent)getService( MESSAGE_DISPATCHER_KEY );
	}

	public final NavigationComponent getNavigationComponent()
	{
		return (NavigationComponent)getService( NAVIGATION_KEY );
	}

	public final AdsComponent getAdsComponent()
	{
		return (AdsComponent)getService( ADS_KEY );
	}

	public final ErrorReportingComponent getErrorReportingComponent()
	{
		return (ErrorReportingComponent)getService( ERROR_REPORTING_KEY );
	}

	public final ViewSwitcherComponent getViewSwitcherComponent()
	{
		return (ViewSwitcherComponent)getService( VIEW_SWITCHER_KEY );
	}

	public final ConnectivityComponent getConnectivityComponent()
	{
		return (ConnectivityComponent)getService( CONNECTIVITY_KEY );
	}

	public final DatabaseComponent getDatabaseComponent()
	{
		return (DatabaseComponent)getService( DATABASE_KEY );
	}

	public final FeedComponent getFeedComponent()
	{
		return (FeedComponent)getService( FEED_KEY );
	}

	/**
	 * Registers a service under the given id and appends it to the creation order.
	 *
	 * @param stableId stable id representing the service
	 * @param service  the service to be registered
	 */
	private void register( int stableId, AppComponent service )
	{
		// A repeated id replaces the map entry, but the list keeps both objects, so the replaced
		// one is still started and stopped.
		services.put( Integer.valueOf( stableId ), service );
		creationOrder.add( service );
	}

	/**
	 * This method returns the service with the associated id.  The services are created using the private register method.
	 *
	 * @param id The unique ID of the service to return
	 * @return The requested service
	 */
	public final AppComponent getService( int id )
	{
		return (AppComponent)services.get( Integer.valueOf( id ) );
	}

    /**
     * Creates each required service in the order defined in the creationOrder list and prepares the reverse order for destruction.
     *
     * @param context The Android context that needs the ServiceManager
     */
	@Override
	public final synchronized void start( Context context )
	{
		// Rebuilt on every start so stop() tears down in exactly the reverse order of the creation
		// that just ran.
		destroyOrder.clear();
		destroyOrder.addAll( creationOrder );
		Collections.reverse( destroyOrder );

		for ( Iterator i = creationOrder.iterator(); i.hasNext(); )
		{
			AppComponent component = (AppComponent)i.next();

			// An exception from one component is reported and does not stop the others from
			// starting.
			try
			{
				if ( component.isRequired() )
				{
					AnalyticsComponent.getLogger().debug( (new StringBuilder( "Creating " )).append( component.getClass().getSimpleName() ).toString() );
					component.start( context );
				}
			}
			catch ( Exception e )
			{
				ErrorReporter.report( e );
			}
		}

		AnalyticsComponent.getLogger().debug( "System Manager Created" );
	}

    /**
     * Destroys each required service in the destroy order, then clears the registrations.
     *
     * @param context The Android context that was using the ServiceManager
     */
	@Override
	public final synchronized void stop( Context context )
	{
		// Only components in destroyOrder are stopped; if start() never ran, this list is empty
		// and no component is stopped.
		Iterator i = destroyOrder.iterator();
		do
		{
			if ( !i.hasNext() )
			{
				break;
			}
			AppComponent component = (AppComponent)i.next();
			try
			{
				if ( component.isRequired() )
				{
					AnalyticsComponent.getLogger().debug( (new StringBuilder( "Destroying " )).append( component.getClass().getSimpleName() ).toString() );
					component.stop( context );
				}
			}
			catch ( Exception e )
			{
				ErrorReporter.report( e );
			}
		}
		while ( true );
		// Clearing the registrations makes getService return null until getInstance registers the
		// components again.
		services.clear();
		creationOrder.clear();
		initialized = false;
		AnalyticsComponent.getLogger().debug( "System Manager Destroyed" );
	}

    /**
     * Forwards onEnter to each required service.
     *
     * @param context The Android context
     */
	@Override
	public final synchronized void onEnter( Context context )
	{
		// Goes through components in creation order; a failure is reported and the loop moves on
		// to the next component.
		Iterator i = creationOrder.iterator();
		do
		{
			if ( !i.hasNext() )
			{
				break;
			}
			AppComponent component = (AppComponent)i.next();
			try
			{
				if ( component.isRequired() )
				{
					component.onEnter( context );
				}
			}
			catch ( Exception e )
			{
				ErrorReporter.report( e );
			}
		}
		while ( true );
	}

    /**
     * Forwards onExit to each required service.
     *
     * @param context The Android context
     */
	@Override
	public final synchronized void onExit( Context context )
	{
		Iterator i = creationOrder.iterator();
		do
		{
			if ( !i.hasNext() )
			{
				break;
			}
			AppComponent component = (AppComponent)i.next();
			try
			{
				if ( component.isRequired() )
				{
					component.onExit( context );
				}
			}
			catch ( Exception e )
			{
				ErrorReporter.report( e );
			}
		}
		while ( true );
	}

    /**
     * Forwards onHide to each required service.
     *
     * @param context The Android context
     */
	@Override
	public final synchronized void onHide( Context context )
	{
		Iterator i = creationOrder.iterator();
		do
		{
			if ( !i.hasNext() )
			{
				break;
			}
			AppComponent component = (AppComponent)i.next();
			try
			{
				if ( component.isRequired() )
				{
					component.onHide( context );
				}
			}
			catch ( Exception e )
			{
				ErrorReporter.report( e );
			}
		}
		while ( true );
	}

    /**
     * Forwards onShow to each required service.
     *
     * @param context The Android context
     */
	@Override
	public final synchronized void onShow( Context context )
	{
		Iterator i = creationOrder.iterator();
		do
		{
			if ( !i.hasNext() )
			{
				break;
			}
			AppComponent component = (AppComponent)i.next();
			try
			{
				if ( component.isRequired() )
				{
					component.onShow( context );
				}
			}
			catch ( Exception e )
			{
				ErrorReporter.report( e );
			}
		}
		while ( true );
	}
}
